/*
 * Shows the list of travel agencies stored in the local TravelSql database, and refreshes it from
 * the server when the user pulls down. onCreate registers the screen with the application and
 * calls init, which wires the views and fills the list from the database through loadData. A
 * pull-down calls onRefresh, which sends the latest stored update time to the server. A reply of
 * S000 is merged into the database and the list is rebuilt from there, so server data reaches the
 * screen only through the database. Tapping a row opens TravelAgencyDetailActivity with that
 * agency as the "msg" extra.
 */
package com.ralviria.maszhly.activity.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.TravelListAdapter;
import com.ralviria.maszhly.bean.db.travel.TravelAgency;
import com.ralviria.maszhly.db.TravelSql;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.ralviria.maszhly.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelAgencyActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Refresh request still pending, if any; kept so onDestroy can cancel it.
	 */
	private HttpHandler<String> handler;
	/** 此Activity的缓存数据 */
	private List<TravelAgency> infos;
	private TripApplication application;

	private TravelSql ts;
	/** 标题 */
	private TextView title_tv;
	/** 返回按钮 */
	private RelativeLayout backBtn;
	/** 上下拉刷新列表 */
	private XListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		// Paired with removeActivity in onDestroy.
		application.addActivity(this);
		setContentView(R.layout.activity_travel);

		ts = new TravelSql(this);

		init();
	}

	private void init() {
		title_tv = (TextView) findViewById(R.id.travel_title_tv);
		title_tv.setText("旅行社");
		backBtn = (RelativeLayout) findViewById(R.id.travel_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (XListView) findViewById(R.id.travel_list);
		// Only pull-down refresh is used here; onLoadMore is empty, so loading more stays
		// disabled.
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(this);

		loadData();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TravelAgencyActivity.this,
						TravelAgencyDetailActivity.class);
				// The click position counts a header row ahead of the agencies, so the first
				// agency is at position 1. infos is the same list the current adapter shows.
				intent.putExtra("msg", infos.get(position - 1));
				startActivity(intent);
			}
		});

	}

	/** 填充数据 */
	private void loadData() {
		// Each call replaces both the list and the adapter, which keeps infos in step with the
		// rows the click handler indexes.
		infos = ts.findAllTravelAgencys();
		TravelListAdapter adapter = new TravelListAdapter(this, infos);
		lv.setAdapter(adapter);
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stops the pull-down indicator and stamps the current time as the last refresh time.
		lv.stopRefresh();
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   HH:mm:ss");
		String date = sDateFormat.format(new Date());
		lv.setLatestRefreshTime(date);
		lv.showRefreshTime();
	}

	@Override
	public void onRefresh() {
		// 在这里进行交互
		if (NetHelper.checkNetWorkStatus(this)) {
			// The indicator is closed as soon as the request starts; the progress dialog covers
			// the wait instead.
			onLoad();
			String updateTime = ts.getLatestUpdateTime();
			try {
				// With no stored update time an empty value is sent, so the query ends in
				// "upttime=" with nothing after it.
				updateTime = URLEncoder.encode(updateTime == null ? "" : updateTime, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpUtils hu = new HttpUtils();
			handler = hu.send(HttpRequest.HttpMethod.GET, Constant.PROJECT_NAME + "android/"
					+ "getDataForAndroid.action?interCode=AY00506&param="
					+ "upttime=" + updateTime, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					ProgressDialogUtil.showProgressDialog(
							TravelAgencyActivity.this, "更新数据中，请稍候...");
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					ProgressDialogUtil.dismissProgressDialog();
					Toast.makeText(TravelAgencyActivity.this, "数据加载失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtil.dismissProgressDialog();
					try {
						JSONObject jsonObj = new JSONObject(responseInfo.result);
						String msg = jsonObj.getString("msg");
						// S000 carries changed attachments and agencies, which updateDiff merges
						// before the list is reloaded. S111 means nothing changed. Any other code
						// only closes the dialog, without a message.
						if ("S000".equals(msg)) {
							JSONArray attachment = jsonObj
									.getJSONArray("attachList");
							JSONArray travelList = jsonObj
									.getJSONArray("travelList");
							ts.updateDiff(attachment, travelList);
							loadData();
							ProgressDialogUtil.dismissProgressDialog();
						} else if ("S111".equals(msg)) {
							ProgressDialogUtil.dismissProgressDialog();
							Toast.makeText(TravelAgencyActivity.this, "内容已经是最新的了",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ProgressDialogUtil.dismissProgressDialog();
						Toast.makeText(TravelAgencyActivity.this, "数据加载失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			// With no network the indicator is closed and NetHelper.setNetworkMethod is called
			// instead of sending the request.
			lv.stopRefresh();
			NetHelper.setNetworkMethod(this);
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onDestroy() {
		// Cancels a request still in flight before the screen leaves the application's activity
		// list.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		application.removeActivity(this);
		super.onDestroy();
	}

}
