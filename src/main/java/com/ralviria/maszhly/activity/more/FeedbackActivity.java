/*
 * Collects feedback text, a required mobile number and an optional email, validates them and sends
 * them in one GET request. onClick routes the submit button through initData and a network check
 * to update, whose callbacks show a progress dialog and then either thank the user and finish or
 * display the server's result message. The activity registers itself with the application in
 * onCreate and removes itself in onDestroy; showExitDialog builds a modal dialog whose only button
 * destroys the map manager and exits the app.
 */
package com.ralviria.maszhly.activity.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.DateUtil;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener{
	
	private EditText etFeedback;//反馈内容
	private Button ivSubmit;//提交按钮
	private EditText etMobile;//联系方式
	private EditText etEmail;//电子邮箱
	/**
	 * 意见反馈详细内容
	 */
	private String feedback;
	/**
	 * 电话
	 */
	private String mobile;
	/**
	 * 电子邮箱
	 */
	private String email;
	private Dialog exitDialog;
	private TripApplication application;
	/**
	 * Device identifier from TelephonyManager, sent with each submission as the esn parameter.
	 */
	private String IMEI;//手机标识
	
	/**
	 * 标题
	 */
	private TextView tvTitle;
	/**
	 * 后退键
	 */
	private RelativeLayout ivBack;// 返回键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = TripApplication.getInstance();
		application.addActivity(this);
		setContentView(R.layout.activity_feedback);
		etFeedback = (EditText) findViewById(R.id.et_feedback);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etEmail = (EditText) findViewById(R.id.et_email);
		ivSubmit = (Button) findViewById(R.id.iv_submit);
		ivSubmit.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.more_title_layout_title_tv);
		tvTitle.setText("意见反馈");
		ivBack = (RelativeLayout) findViewById(R.id.more_title_layout_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		
		//获取手机IMEI
		TelephonyManager telephonemanage=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = telephonemanage.getDeviceId();
		
	}



	@Override
	public void onClick(View v) {
		if(v == ivSubmit){
			// Validation runs first and shows its own toast on failure; the network check only
			// happens for valid input.
			boolean isTrue =  initData();
			if (isTrue) {
				if (NetHelper.checkNetWorkStatus(this)) {
					update();
				} else {
					// With no network nothing is sent; NetHelper.setNetworkMethod is called
					// instead.
					NetHelper.setNetworkMethod(this);
				}
			}
		}else if(v==ivBack){
			finish();
		}
	}
	
	private void update() {
		HttpUtils fh = new HttpUtils();
		// Values are joined with semicolons inside a single param. Content and email are
		// URI-encoded twice, so a space becomes %20 and then %2520; the mobile number and IMEI are
		// added unencoded and areaCode is always 001.
		String url = Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00505&param="
					+"areaCode=001;"
					+"content="+Uri.encode(Uri.encode(feedback))+";"
					+"linkphone="+mobile+";"
					+"email="+Uri.encode(Uri.encode(email))+";"
					+"esn="+IMEI;
		fh.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// The dialog opened here is dismissed in both onFailure and onSuccess, so every
				// finished request closes it.
				ProgressDialogUtil.showProgressDialog(FeedbackActivity.this, "正在提交意见...");
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDialog();
				Toast.makeText(FeedbackActivity.this, "意见提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String res = json.getString("msg").toString();
					// On this msg value the fields are cleared and the screen closes; any other
					// value is shown through StringUtil's result-code text and the user's input
					// stays in place.
					if (res.equals("S000")) {
						Toast.makeText(FeedbackActivity.this, "感谢您的反馈信息！", Toast.LENGTH_SHORT).show();
						etFeedback.setText("");
						etMobile.setText("");
						etEmail.setText("");
						FeedbackActivity.this.finish();
					}else {
						//响应码显示
						StringUtil.setToastMessage(FeedbackActivity.this, StringUtil.showResultCodeString(res));
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FeedbackActivity.this, "意见提交失败", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}


	/**
	 * 获取反馈信息并校验有效性
	 * 
	 */
	private boolean initData() {
		boolean isTrue=false;
		// Appending an empty string turns the Editable into a String, giving an empty string when
		// a field is blank.
		feedback= etFeedback.getText() +"";
		mobile=etMobile.getText()+"";
		email=etEmail.getText()+"";
		// Checks run in order and only the first failure is reported, e.g. an empty mobile number
		// shows one toast and the email is never checked.
		if (TextUtils.isEmpty(feedback)||"留下您的宝贵意见".equals(feedback)) {
			Toast.makeText(this, "请填写完整您想要反馈的内容", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(this, "请填写您的联系方式", Toast.LENGTH_SHORT).show();
		}else if(!DateUtil.isMobileNO(mobile)) {
			Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
		}else if(!TextUtils.isEmpty(email)&& !DateUtil.emailFormat(email)) {
			Toast.makeText(this, "请填写正确的电子邮箱", Toast.LENGTH_SHORT).show();
		}else {
			isTrue=true;
		}
		return isTrue;
		
	}
	
	
	/**
	 * 显示退出对话框
	 * 
	 * @param msg
	 */
	public void showExitDialog(String msg){
		// The dialog is built once and reused; later calls only replace the message text before
		// showing it again.
		if(exitDialog==null){
			exitDialog = new Dialog(this, android.R.style.Theme_Dialog);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.dialog_nwb);
			TextView title = (TextView) exitDialog.findViewById(R.id.dialog_nwb_title);
			title.setText("警告");
			TextView dialogMsg = (TextView) exitDialog.findViewById(R.id.dialog_nwb_msg);
			dialogMsg.setText(msg);
			Button bt1 = (Button)exitDialog.findViewById(R.id.dialog_nwb_btn1);
			Button bt2 = (Button)exitDialog.findViewById(R.id.dialog_nwb_btn2);
			bt1.setTextSize(20);
			bt1.setText("退        出");

			bt2.setVisibility(View.GONE);
			bt1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (application.getmBMapManager() != null) {
						application.getmBMapManager().destroy();
					}
					application.exitApp();
				}
			});
			exitDialog.setCanceledOnTouchOutside(false);
			// Returning true consumes every key, including back, and outside touches are disabled
			// too, so the exit button is the only way out.
			exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});		
		} else {
			TextView dialogMsg = (TextView) exitDialog.findViewById(R.id.dialog_nwb_msg);
			dialogMsg.setText(msg);
		}
		exitDialog.show();	
	}


	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate, removing this screen from the application's activity
		// tracking.
		application.removeActivity(this);
		super.onDestroy();
	}	

}
