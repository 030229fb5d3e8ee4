/*
 * Shows a paged list of comments for the item whose id arrives in the intent's "id" extra, fetched
 * by HTTP GET and parsed with Gson. onRefresh resets page to 1 and clears the adapter, and
 * onLoadMore advances page; both set isLoading and call fillData. fillData's callbacks append
 * rows, stop the list's refresh and load-more indicators, clear isLoading and step page back when
 * a later page yields nothing. The total read from the first page decides whether pull-to-load
 * stays enabled. replygetpos stores a position, relabels the send button and shows the bottom bar.
 */
package com.ralviria.maszhly.activity.scenic;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.CommentListAdapter;
import com.ralviria.maszhly.bean.common.BaseResponse;
import com.ralviria.maszhly.bean.common.CommentInfo;
import com.ralviria.maszhly.bean.common.CommentList;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.ralviria.maszhly.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class CommentListActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener {
	private TripApplication application;
	private RelativeLayout back_btn,bottom_layout;
	private EditText edit_talk;
	private Button send_btn;
	private TextView  mTVNormalNoResult,title_tv;
	private XListView commentLv;
	private CommentListAdapter commentListAdapter;
	/**
	 * Position last passed to replygetpos.
	 */
	private  int currentposition;
	/**
	 * The progress dialog is shown only until the first successful page.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Guards onRefresh and onLoadMore so only one request runs at a time.
	 */
	private boolean isLoading = false;
	/**
	 * One-based page number sent in the request's param string.
	 */
	int page = 1;
	/**
	 * Stays -1 until page 1 is parsed; while it is -1, getCount() < total is false, so load-more
	 * stays off.
	 */
	int total = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_comment_list);
		initViewAndEvent();
		// The first load runs with page 1 and leaves isLoading false.
		fillData();
	}

	private void initViewAndEvent() {
		bottom_layout=(RelativeLayout)findViewById(R.id.scenic_comment_list_bom_layout);
		edit_talk=(EditText)findViewById(R.id.scenic_comment_edit);
		send_btn=(Button)findViewById(R.id.scenic_comment_send);
		//设置顶部
		back_btn=(RelativeLayout)findViewById(R.id.scenicspot_back);
		back_btn.setOnClickListener(this);
		title_tv=(TextView)findViewById(R.id.scenicspot_title_tv);
		title_tv.setText("点评");
		commentLv = (XListView) findViewById(R.id.scenic_comment_list);
		commentLv.setXListViewListener(this);
		commentListAdapter = new CommentListAdapter(this);
		commentLv.setAdapter(commentListAdapter);
		commentLv.setPullLoadEnable(false);
	
		mTVNormalNoResult = (TextView) findViewById(R.id.scenic_spot_comment_no_result);
		mTVNormalNoResult.setVisibility(View.GONE);
	}
   /**
    * 填充数据
    */
	private void fillData() {
		if (!NetHelper.checkNetWorkStatus(this)) {
			NetHelper.setNetworkMethod(this);
			// No request starts: stop the list and undo load-more's page, so the next try works.
			isLoading = false;
			commentLv.stopRefresh();
			commentLv.stopLoadMore();
			if (page > 1) page--;
		} else {
			// The id is concatenated straight into the param string, followed by
			// page=N;row=Constant.LIST_ROW_NUM.
			String id=getIntent().getStringExtra("id");
			Log.i("userid", Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00613&param=id="+id+";page=" + String.valueOf(page) + ";row="+String.valueOf(Constant.LIST_ROW_NUM));
			new HttpUtils().send(HttpRequest.HttpMethod.GET, Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00613&param=id="+id+";page=" + String.valueOf(page) + ";row="+String.valueOf(Constant.LIST_ROW_NUM), new RequestCallBack<String>() {
			@Override
				public void onStart() {
					if (isFirstLoad) {
						ProgressDialogUtil.showProgressDialog(CommentListActivity.this, "正在获取点评列表");
					}
				}
				@Override
				public void onFailure(HttpException exception, String message) {
					isLoading = false;
					// The page failed, so load-more asks for it again.
					if (page > 1) page--;
					commentLv.stopRefresh();
					commentLv.stopLoadMore();
					ProgressDialogUtil.dismissProgressDialog();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtil.dismissProgressDialog();
					try {
						// The body is parsed twice: first as BaseResponse to read msg, then as
						// CommentList only when msg is S000.
						BaseResponse baseResponse = new Gson().fromJson(responseInfo.result, BaseResponse.class);
						String msg = baseResponse.getMsg();
						if ("S000".equals(msg)) {
							CommentList commentList = new Gson().fromJson(responseInfo.result, CommentList.class);
							// Only page 1 shows the list, hides the no-result text, stops refresh
							// and records total.
							if (page == 1) {
								commentLv.setVisibility(View.VISIBLE);
								mTVNormalNoResult.setVisibility(View.GONE);
								commentLv.stopRefresh();
								// A non-numeric total throws NumberFormatException, which is
								// caught below.
								total = Integer.parseInt(commentList.getTotal());
							}
							ArrayList<CommentInfo> commentList2 = commentList.getResult();
							if (commentList2 != null && commentList2.size() > 0) {
								// addComments appends, so later pages extend the rows already
								// shown.
								commentListAdapter.addComments(commentList2);
							}
							// With total 23 and 10 rows per page, counts of 10 and 20 keep
							// load-more on, and 23 turns it off.
							if (commentListAdapter.getCount() < total) {
								commentLv.setPullLoadEnable(true);
							} else {
								commentLv.setPullLoadEnable(false);
							}
							commentLv.stopLoadMore();
							isFirstLoad = false;
						} else {
							commentLv.stopRefresh();
							commentLv.stopLoadMore();
							// S111 on page 1 swaps in the no-result text; any other code is shown
							// as a toast via showResultCodeString.
							if (page == 1 && "S111".equals(msg)) {
								commentLv.setVisibility(View.GONE);
								mTVNormalNoResult.setVisibility(View.VISIBLE);
							} else {
								StringUtil.setToastMessage(CommentListActivity.this, StringUtil.showResultCodeString(msg));
							}
							// No rows came, so load-more asks for this page again.
							if (page > 1) page--;
						}
					} catch (JsonSyntaxException e) {
						// Malformed JSON only stops the list indicators.
						commentLv.stopRefresh();
						commentLv.stopLoadMore();
						e.printStackTrace();
					} catch (NumberFormatException e) {
						commentLv.stopRefresh();
						commentLv.stopLoadMore();
						e.printStackTrace();
					}
					// Reached after every branch, including the caught exceptions, so the next
					// refresh or load-more can start.
					isLoading = false;
				}
			});
		}
	}
	//获取回复的位置信息
	public void replygetpos(int position){
		currentposition=position;
		send_btn.setText("回复");
		bottom_layout.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onRefresh() {
		if (!isLoading) {
			page = 1;
			// The adapter appends, so it is emptied first and page 1 refills it from nothing.
			commentListAdapter.clear();
			// Set before fillData, which clears it when no request can start; the request
			// callbacks clear it otherwise.
			isLoading = true;
			fillData();
		}

	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			// Page is advanced before the request; fillData and its callbacks step it back when
			// nothing is added.
			page++;
			isLoading = true;
			fillData();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate.
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scenicspot_back:
			finish();
			break;

		default:
			break;
		}
	}
}
