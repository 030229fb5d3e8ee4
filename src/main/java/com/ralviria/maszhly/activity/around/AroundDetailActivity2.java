/*
 * Shows the detail page for one nearby place. It reads an id and a category index from the
 * launching intent and shows an optional image carousel from image paths passed in the intent. It
 * then fetches the place's record over HTTP and fills one of seven section layouts (3 through 9),
 * chosen by the index. onCreate calls init, which binds the views, before getData, whose success
 * callback passes the JSON to fullData. Phone fields share the activity's onClick, which starts a
 * call; for indexes 3 to 6 the address view opens route planning with the place's coordinates. The
 * activity registers itself with the application object on create and removes itself on destroy.
 */
package com.ralviria.maszhly.activity.around;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.RoutePlanActivity;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one handler serves the back button and all seven phone fields,
 * telling them apart by view identity.
 */
public class AroundDetailActivity2 extends Activity implements OnClickListener{

	private TextView mTVTitle;
	private ImageView mBtnLeft;
	private ProgressDialog mProgressDialog;
//  第三
	private LinearLayout layout3 ;	
	private TextView mTVTel3;
	private TextView mTVAddress3;
	private TextView around_detail3_qx;
	
	//第四
	private LinearLayout layout4 ;
	private TextView mTVTel4;
	private TextView mTVAddress4;
	
	//第五
	private LinearLayout layout5 ;
	private TextView mTVTel5;
	private TextView mTVAddress5;
	
	//第六
	private LinearLayout layout6 ;
	private TextView mTVTel6;
	private TextView mTVAddress6;
	
	//第七
	private LinearLayout layout7 ;
	private TextView mTVTel7;
	private TextView mTVAddress7;
	
	//第八
	private LinearLayout layout8 ;
	private TextView mTVTel8;
	private TextView mTVAddress8;
	
	//第九
	private LinearLayout layout9 ;
	private TextView mTVTel9;
	private TextView mTVAddress9;

	/**
	 * Place id from the intent extra "id"; it is sent as the request parameter and forwarded to
	 * route planning.
	 */
	private String id;
	private ViewPager mViewPager;
	/**
	 * Pages for the image pager, one ImageView per intent image path; the adapter reads this list
	 * directly, so it is filled before setAdapter is called.
	 */
	private List<View> views = new ArrayList<View>();
	/**
	 * Chooses which section fullData shows; it defaults to 0 when the extra is absent, and then no
	 * branch matches, so only the backup text is filled.
	 */
	private int currentIndex;
	
	private ImageView ivBback;
	/**
	 * Rows inside the section layouts; fullData hides fixed subsets of them for indexes 3, 4 and
	 * 6.
	 */
	private RelativeLayout layout111,layout112,layout113,layout114,layout115,layout116;
	private RelativeLayout rlayout411,rlayout412,rlayout413,rlayout414,rlayout415,rlayout416,rlayout417,rlayout418; 
	private RelativeLayout rlayout611,rlayout612,rlayout613,rlayout614,rlayout615;
	/**
	 * Set before anything else in onCreate so onDestroy can unregister this activity.
	 */
	private TripApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_around_detail2);
		// getExtras() returns null when the intent carries no extras, so the launcher must pass at
		// least one, or this line throws before any view is bound.
		this.id=getIntent().getExtras().getString("id");
		currentIndex=getIntent().getExtras().getInt("currentIndex",0);
		// init must run before getData, because the response callback writes into the views that
		// init looks up.
		init();
		getData();
	}

	private void init() {
		ivBback = (ImageView) findViewById(R.id.pub_left_btn);
		ivBback.setVisibility(View.VISIBLE);
		ivBback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Looks up the same view as ivBback; this listener replaces the anonymous one set above,
		// so a back tap reaches the activity's onClick, which also finishes.
		mBtnLeft = (ImageView) findViewById(R.id.pub_left_btn);
		mBtnLeft.setOnClickListener(this);
		
		// Section containers, one per category index 3 through 9; fullData makes one visible and
		// hides the others.
		layout3= (LinearLayout) findViewById(R.id.layout3);
		layout4= (LinearLayout) findViewById(R.id.layout4);
		layout5= (LinearLayout) findViewById(R.id.layout5);
		layout6= (LinearLayout) findViewById(R.id.layout6);
		layout7= (LinearLayout) findViewById(R.id.layout7);
		layout8= (LinearLayout) findViewById(R.id.layout8);
		layout9= (LinearLayout) findViewById(R.id.layout9);
		
		layout111 = (RelativeLayout) findViewById(R.id.layout111);
		layout112 = (RelativeLayout) findViewById(R.id.layout112);
		layout113 = (RelativeLayout) findViewById(R.id.layout113);
		layout114 = (RelativeLayout) findViewById(R.id.layout114);
		layout115 = (RelativeLayout) findViewById(R.id.layout115);
		layout116 = (RelativeLayout) findViewById(R.id.layout116);
		rlayout411 = (RelativeLayout) findViewById(R.id.rlayout411);
		rlayout412 = (RelativeLayout) findViewById(R.id.rlayout412);
		rlayout413 = (RelativeLayout) findViewById(R.id.rlayout413);
		rlayout414 = (RelativeLayout) findViewById(R.id.rlayout414);
		rlayout415 = (RelativeLayout) findViewById(R.id.rlayout415);
		rlayout416 = (RelativeLayout) findViewById(R.id.rlayout416);
		rlayout417 = (RelativeLayout) findViewById(R.id.rlayout417);
		rlayout418 = (RelativeLayout) findViewById(R.id.rlayout418);
		rlayout611 = (RelativeLayout) findViewById(R.id.rlayout611);
		rlayout612 = (RelativeLayout) findViewById(R.id.rlayout612);
		rlayout613 = (RelativeLayout) findViewById(R.id.rlayout613);
		rlayout614 = (RelativeLayout) findViewById(R.id.rlayout614);
		rlayout615 = (RelativeLayout) findViewById(R.id.rlayout615);
		
		mTVTitle = (TextView) findViewById(R.id.pub_title_txt);
		// Each phone field routes taps to onClick, which matches it by identity.
		mTVTel3 = (TextView) findViewById(R.id.around_detail3_tel);
		mTVTel3.setOnClickListener(this);
		mTVAddress3 = (TextView) findViewById(R.id.around_detail3_addr);
		around_detail3_qx = (TextView) findViewById(R.id.around_detail3_qx);
		
		mTVTel4 = (TextView) findViewById(R.id.around_detail4_tel);
		mTVTel4.setOnClickListener(this);
		mTVAddress4 = (TextView) findViewById(R.id.around_detail4_addr);
	
		mTVTel5 = (TextView) findViewById(R.id.around_detail5_tel);
		mTVTel5.setOnClickListener(this);
		mTVAddress5 = (TextView) findViewById(R.id.around_detail5_addr);
		
		mTVTel6 = (TextView) findViewById(R.id.around_detail6_tel);
		mTVTel6.setOnClickListener(this);
		mTVAddress6 = (TextView) findViewById(R.id.around_detail6_addr);
		
		mTVTel7 = (TextView) findViewById(R.id.around_detail7_tel);
		mTVTel7.setOnClickListener(this);
		mTVAddress7 = (TextView) findViewById(R.id.around_detail7_addr);
		
		mTVTel8 = (TextView) findViewById(R.id.around_detail8_tel);
		mTVTel8.setOnClickListener(this);
		mTVAddress8 = (TextView) findViewById(R.id.around_detail8_addr);
		
		mTVTel9 = (TextView) findViewById(R.id.around_detail9_tel);
		mTVTel9.setOnClickListener(this);
		mTVAddress9 = (TextView) findViewById(R.id.around_detail9_addr);
		
		mViewPager = (ViewPager) findViewById(R.id.subScenicSpotDetail_viewpager);	
		
		// Called last, so mViewPager is already bound when the adapter is attached.
		getAndShowPics();
	}

	private void getAndShowPics() {
		// Image paths arrive as a CharSequence list under "imgss"; with none, the image area keeps
		// its layout visibility and no adapter is set.
		ArrayList<CharSequence> imgss = getIntent().getCharSequenceArrayListExtra("imgss");
		if(imgss==null||imgss.size()<=0)return;
		findViewById(R.id.rlayout_iv).setVisibility(View.VISIBLE);
		if(views==null)
			views = new ArrayList<View>();

		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconParams.leftMargin = 2;
		iconParams.rightMargin = 2;
		
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		for (int i = 0; i < imgss.size(); i++) {
	
			// A page is added even for an empty path, so the page count always equals the list
			// size and an empty entry shows a blank page.
			ImageView imgView = new ImageView(this);
			imgView.setLayoutParams(imgParams);
			imgView.setScaleType(ScaleType.CENTER_CROP);

			String url =(String) imgss.get(i);
			if(!TextUtils.isEmpty(url)) {
				// prefer a locally cached copy, otherwise load from the server
				if(FileUtil.checkFileExist(Constant.APP_PATH+url)) {
					// Example: a path p becomes Constant.APP_PATH + p when that file exists,
					// otherwise Constant.PROJECT_NAME + p.
					url = Constant.APP_PATH+url;
				}else {
					url =Constant.PROJECT_NAME + url;
				}
				
				bitmapUtils.display(imgView, url);
			}

			views.add(imgView);
		}

		// The adapter hands out the prebuilt views instead of creating pages; each view is reused,
		// so destroyItem removes it from the container before the pager can add it again.
		mViewPager.setAdapter(new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity works as the key test because instantiateItem returns the page view
				// itself.
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return views.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position), 0);
				return views.get(position);
			}

		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		mViewPager.setCurrentItem(0);
	}

	/**
	 * For id 12 the request is a GET to Constant.PROJECT_NAME +
	 * "android/getDataForAndroid.action?interCode=AY00609&param=id=12".
	 */
	private void getData() {
		  HttpUtils http = new HttpUtils();
		  Log.e("i", Constant.PROJECT_NAME + "android/getDataForAndroid.action?"+"interCode=AY00609&param=id="+id);
	      http.send(HttpRequest.HttpMethod.GET,Constant.PROJECT_NAME + "android/getDataForAndroid.action?"+"interCode=AY00609&param=id="+id,
            new RequestCallBack<String>(){


				@Override
				public void onFailure(HttpException error, String msg) {
					// Both outcomes dismiss the progress dialog that onStart shows, so it cannot
					// stay on screen after the request ends.
					ProgressDialogUtil.dismissProgressDialog();
					Toast.makeText(AroundDetailActivity2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtil.dismissProgressDialog();
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(responseInfo.result);
						String msg = jsonObj.getString("msg");
						// Only msg "S000" counts as success; any other code is mapped through
						// StringUtil.showResultCodeString and shown as a toast.
						if ("S000".equals(msg)) {
							fullData(jsonObj);
						} else {
							StringUtil.setToastMessage(AroundDetailActivity2.this, StringUtil.showResultCodeString(msg));
						}
					} catch (JSONException e) {
						// A body that is not JSON, or that lacks "msg", ends here with the generic
						// load-failure toast.
						e.printStackTrace();
                        Toast.makeText(AroundDetailActivity2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}

				}
				@Override
				public void onStart() {
					// Shown before the request runs; dismissed in onFailure and onSuccess.
					ProgressDialogUtil.showProgressDialog(AroundDetailActivity2.this, "正在加载数据...");
					super.onStart();
				}
			});
	}
	
	/**
	 * Expects the record under "result"; for indexes 3 to 9 it shows that section, hides the other
	 * six, and binds title, phone and address from ambitusName, mobileNo and address.
	 */
	public void fullData(JSONObject jsonObj) {
		try {
			
			// Any missing key in "result" throws JSONException to the outer catch. This skips the
			// remaining steps of the chosen branch, so the screen can be left partly filled, and
			// the catch tells the user the load failed.
			JSONObject array = jsonObj.getJSONObject("result");
			
			// This inner catch swallows any failure, including a missing "backup" key, so the
			// optional text cannot stop the section binding below; the view is made visible before
			// the key is read.
			try {
				TextView tv =(TextView) findViewById(R.id.contet);
				tv.setVisibility(View.VISIBLE);
				tv.setText(array.getString("backup"));
			} catch (Exception e) {
			}
		if(currentIndex==3) {
			// Name and coordinates go into finals so the click listener can capture them; here
			// they are read before any visibility change, so a missing key leaves every layout
			// untouched.
			final String name=array.getString("ambitusName");
			final String lat=array.getString("lLatitude");
			final String log=array.getString("longitude");
			layout3.setVisibility(View.VISIBLE);
		
			layout4.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
			layout7.setVisibility(View.GONE);
			layout8.setVisibility(View.GONE);
			layout9.setVisibility(View.GONE);
			
			// Hides four of the six rows; layout113 and layout114 keep their layout-declared
			// visibility.
			layout111.setVisibility(View.GONE);
			layout112.setVisibility(View.GONE);
			layout115.setVisibility(View.GONE);
			layout116.setVisibility(View.GONE);
	
			mTVTitle.setText(array.getString("ambitusName"));
			mTVTel3.setText(array.getString("mobileNo"));
			mTVAddress3.setText(array.getString("address"));
			
				// The address tap opens route planning only when both coordinate strings are
				// non-empty; the latitude goes under "lat" and the longitude under "lng".
				mTVAddress3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(log)) {
							Toast.makeText(AroundDetailActivity2.this, "数据不完整，无法导航", Toast.LENGTH_SHORT).show();
						}else {
							Intent intent =new Intent(AroundDetailActivity2.this,RoutePlanActivity.class);
							intent.putExtra("id",id);
							intent.putExtra("name",name);
							intent.putExtra("lat",lat);
							intent.putExtra("lng",log);
							startActivity(intent);
						}
						
					}
				});

			}else if(currentIndex==4) {
				// Unlike index 3, visibility changes before the keys are read, so a missing key
				// leaves section 4 shown but unfilled.
				layout3.setVisibility(View.GONE);
			
				layout4.setVisibility(View.VISIBLE);
				layout5.setVisibility(View.GONE);
				layout6.setVisibility(View.GONE);
				layout7.setVisibility(View.GONE);
				layout8.setVisibility(View.GONE);
				layout9.setVisibility(View.GONE);
				
				// rlayout412 and rlayout413 are the only rows in this group left as declared.
				rlayout411.setVisibility(View.GONE);
				rlayout414.setVisibility(View.GONE);
				rlayout415.setVisibility(View.GONE);
				rlayout416.setVisibility(View.GONE);
				rlayout417.setVisibility(View.GONE);
				rlayout418.setVisibility(View.GONE);
			
				final String name=array.getString("ambitusName");
				final String lat=array.getString("lLatitude");
				final String log=array.getString("longitude");
				mTVTitle.setText(array.getString("ambitusName"));
				mTVTel4.setText(array.getString("mobileNo"));
				mTVAddress4.setText(array.getString("address"));
			
				mTVAddress4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(log)) {
							Toast.makeText(AroundDetailActivity2.this, "数据不完整，无法导航", Toast.LENGTH_SHORT).show();
						}else {
							Intent intent =new Intent(AroundDetailActivity2.this,RoutePlanActivity.class);
							intent.putExtra("id",id);
							intent.putExtra("name",name);
							intent.putExtra("lat",lat);
							intent.putExtra("lng",log);
							startActivity(intent);
						}
						
					}
				});
			
			}else if(currentIndex==5) {
				// Index 5 hides no sub-rows; only the section containers change.
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.GONE);
				layout5.setVisibility(View.VISIBLE);
				layout6.setVisibility(View.GONE);
				layout7.setVisibility(View.GONE);
				layout8.setVisibility(View.GONE);
				layout9.setVisibility(View.GONE);
			
				final String name=array.getString("ambitusName");
				final String lat=array.getString("lLatitude");
				final String log=array.getString("longitude");
				mTVTitle.setText(array.getString("ambitusName"));
				mTVTel5.setText(array.getString("mobileNo"));
				mTVAddress5.setText(array.getString("address"));
			
				mTVAddress5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(log)) {
							Toast.makeText(AroundDetailActivity2.this, "数据不完整，无法导航", Toast.LENGTH_SHORT).show();
						}else {
							Intent intent =new Intent(AroundDetailActivity2.this,RoutePlanActivity.class);
							intent.putExtra("id",id);
							intent.putExtra("name",name);
							intent.putExtra("lat",lat);
							intent.putExtra("lng",log);
							startActivity(intent);
						}
						
					}
				});
			
			}else if(currentIndex==6) {
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.GONE);
				layout5.setVisibility(View.GONE);
				layout6.setVisibility(View.VISIBLE);
				layout7.setVisibility(View.GONE);
				layout8.setVisibility(View.GONE);
				layout9.setVisibility(View.GONE);
				// rlayout612 and rlayout613 keep their layout-declared visibility.
				rlayout611.setVisibility(View.GONE);
				rlayout614.setVisibility(View.GONE);
				rlayout615.setVisibility(View.GONE);
				
				final String name=array.getString("ambitusName");
				final String lat=array.getString("lLatitude");
				final String log=array.getString("longitude");
				mTVTitle.setText(array.getString("ambitusName"));
				mTVTel6.setText(array.getString("mobileNo"));
				mTVAddress6.setText(array.getString("address"));
			
				mTVAddress6.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(log)) {
							Toast.makeText(AroundDetailActivity2.this, "数据不完整，无法导航", Toast.LENGTH_SHORT).show();
						}else {
							Intent intent =new Intent(AroundDetailActivity2.this,RoutePlanActivity.class);
							intent.putExtra("id",id);
							intent.putExtra("name",name);
							intent.putExtra("lat",lat);
							intent.putExtra("lng",log);
							startActivity(intent);
						}
						
					}
				});
			
			}else if(currentIndex==7) {
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.GONE);
				layout5.setVisibility(View.GONE);
				layout6.setVisibility(View.GONE);
				layout7.setVisibility(View.VISIBLE);
				layout8.setVisibility(View.GONE);
				layout9.setVisibility(View.GONE);
			
				// Indexes 7 to 9 bind text only; their address views get no click handler, so
				// tapping them does nothing.
				mTVTitle.setText(array.getString("ambitusName"));
				mTVTel7.setText(array.getString("mobileNo"));
				mTVAddress7.setText(array.getString("address"));
			}else if(currentIndex==8) {
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.GONE);
				layout5.setVisibility(View.GONE);
				layout6.setVisibility(View.GONE);
				layout7.setVisibility(View.GONE);
				layout8.setVisibility(View.VISIBLE);
				layout9.setVisibility(View.GONE);
				
				mTVTitle.setText(array.getString("ambitusName"));
				mTVTel8.setText(array.getString("mobileNo"));
				mTVAddress8.setText(array.getString("address"));
			}else if(currentIndex==9) {
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.GONE);
				layout5.setVisibility(View.GONE);
				layout6.setVisibility(View.GONE);
				layout7.setVisibility(View.GONE);
				layout8.setVisibility(View.GONE);
				layout9.setVisibility(View.VISIBLE);
				
				mTVTitle.setText(array.getString("ambitusName"));
				mTVTel9.setText(array.getString("mobileNo"));
				mTVAddress9.setText(array.getString("address"));
			}
		
		} catch (JSONException e) {
			// Reached when "result" or any required key is missing; fields already set keep their
			// values.
			e.printStackTrace();
			Toast.makeText(AroundDetailActivity2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		// Each branch checks identity and non-empty text, so a tap on an empty phone field does
		// nothing; the number dialed is whatever mobileNo text fullData wrote into the view, and
		// ACTION_CALL starts the call directly rather than opening the dialer.
		if (v == mTVTel3 && !TextUtils.isEmpty(mTVTel3.getText())) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mTVTel3.getText()));
			startActivity(intent);
		
		}else if (v == mTVTel4 && !TextUtils.isEmpty(mTVTel4.getText())) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mTVTel4.getText()));
			startActivity(intent);
		
		}else  if (v == mTVTel5 && !TextUtils.isEmpty(mTVTel5.getText())) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mTVTel5.getText()));
			startActivity(intent);
		
		}else  if (v == mTVTel6 && !TextUtils.isEmpty(mTVTel6.getText())) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mTVTel6.getText()));
			startActivity(intent);
		
		}else  if (v == mTVTel7 && !TextUtils.isEmpty(mTVTel7.getText())) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mTVTel7.getText()));
			startActivity(intent);
		
		}else  if (v == mTVTel8 && !TextUtils.isEmpty(mTVTel8.getText())) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mTVTel8.getText()));
			startActivity(intent);
		}else  if (v == mTVTel9 && !TextUtils.isEmpty(mTVTel9.getText())) {
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mTVTel9.getText()));
			startActivity(intent);
		}
		// A separate if, not part of the chain above; the back button never matches a phone
		// branch, so it always reaches this check.
		if (v == mBtnLeft) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the addActivity call in onCreate.
		application.removeActivity(this);
		super.onDestroy();
	}
}
