/*
 * Lists scenic spots read from the local ScenicSql database and filters them by an area chosen
 * from a popup. The areas list is read once in init; the popup is rebuilt from it on each tap, and
 * its row positions index straight into that list. Pull-to-refresh asks the server for changes
 * since the database's latest update time, writes any returned rows through updateDiff and calls
 * loadData, which reapplies the chosen area's filter. Load-more is disabled and does nothing.
 */
package com.ralviria.maszhly.activity.scenic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.ScenicSpotListAdapter;
import com.ralviria.maszhly.bean.common.ViewPort;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.db.ScenicSql;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicSpotListActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {
	private RelativeLayout back_btn;
	private TextView title_tv;
	private TextView area_show,mTVNormalNoResult;

	private LayoutInflater layoutInflater;
	private PopupWindow popupWindow;
	private ListView area_listview;
	private ArrayList<Map<String, Object>> list;
	/**
	 * Null until an area is picked from the popup.
	 */
	private Area area;

	private int screenWidth;
	private TripApplication application;
	private ArrayList<ViewPort> viewPorts;
	private ScenicSql ss;
	private XListView normalListView;
	private List<Area> areas;
	/**
	 * Kept so onDestroy can cancel a refresh request still in flight.
	 */
	private HttpHandler<String> handler;
	private ScenicSpotListAdapter mScenicSpotNormalListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_scenic_spot_2);
		ss = new ScenicSql(this);
		init();
	}

	private void init() {
		back_btn = (RelativeLayout) findViewById(R.id.scenicspot_back);
		title_tv = (TextView) findViewById(R.id.scenicspot_title_tv);
		back_btn.setOnClickListener(this);
		title_tv.setText("景区");
		normalListView = (XListView) findViewById(R.id.scenic_spot_list_2);
		normalListView.setOnItemClickListener(itemClickListener);
		mScenicSpotNormalListAdapter = new ScenicSpotListAdapter(this);
		normalListView.setAdapter(mScenicSpotNormalListAdapter);
		normalListView.setPullLoadEnable(false);
		normalListView.setXListViewListener(this);
		
		mTVNormalNoResult = (TextView) findViewById(R.id.scenic_spot_normal_no_result_2);
		mTVNormalNoResult.setVisibility(View.GONE);
		
		RelativeLayout area_layout = (RelativeLayout) findViewById(R.id.scenicspot_area);
		area_show = (TextView) findViewById(R.id.scenicspot_area_tv);
		area_layout.setVisibility(View.VISIBLE);
		area_layout.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Used only to size the area popup.
		screenWidth = dm.widthPixels;
		
		// loadData runs before areas is read; areas is needed only when the popup opens.
		loadData();
		
		areas = ss.findAllAreas();
	}
	
	public void loadData() {
		viewPorts = (ArrayList<ViewPort>) ss.findAllViewPoints();
		// Reloading the database discards the previous filter, so it is reapplied below.
		mScenicSpotNormalListAdapter.fillData(viewPorts);
		if (area != null) {
			// An area with empty or null par_id passes an empty filter key; any other passes its
			// own id.
			mScenicSpotNormalListAdapter.selectFilter(TextUtils.isEmpty(area.getPar_id()) ? "" : area.getId());
		} else {
			mScenicSpotNormalListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending refresh before the activity is removed from the application.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scenicspot_back:
			finish();
			break;
		case R.id.scenicspot_area:
			// A new popup is built on every tap, so its rows reflect the current areas list.
			initCitypop();
			popupWindow.showAsDropDown(v);
			break;
		default:
			break;
		}
	}

	public void initCitypop() {
		layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.area_pop_layout, null);
		// One third of the screen wide: a 1080-pixel screen gives a 360-pixel popup.
		popupWindow = new PopupWindow(view, screenWidth / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// On ACTION_UP, any y above or below the main layout's top dismisses the popup; only y
		// exactly at that top keeps it. All touches are consumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.area_pop_mainlayout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					if (y < height) {
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
				return true;
			}
		});
		area_listview = (ListView) view.findViewById(R.id.area_pop_listview);
		// Row i shows areas.get(i), which lets itemListener index areas by position.
		SimpleAdapter adapter = new SimpleAdapter(this, getAreas(),
				R.layout.area_pop_item, new String[] { "name" },
				new int[] { R.id.area_pop_item_tv });
		area_listview.setAdapter(adapter);
		area_listview.setOnItemClickListener(itemListener);
	}

	/**
	 * Builds one map per area holding only its name, in the same order as areas; areas must
	 * already be loaded by init.
	 */
	public ArrayList<Map<String, Object>> getAreas() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < areas.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", areas.get(i).getAreaname());
			list.add(map);
		}
		return list;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent = new Intent(ScenicSpotListActivity.this,
					ScenicSpotDetailActivity.class);
			intent.putExtra("id",
					mScenicSpotNormalListAdapter.getCurrViewPorts().get(position - 1)
							.getId());
			intent.putExtra("title", mScenicSpotNormalListAdapter.getCurrViewPorts()
					.get(position - 1).getScenicName());
			startActivity(intent);
		}
	};// 点击进入景点详细

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			area = areas.get(position);
			area_show.setText(area.getAreaname());
			// The popup may already be gone and nulled by its touch listener.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			// Same filter rule as loadData.
			mScenicSpotNormalListAdapter.selectFilter(TextUtils.isEmpty(area.getPar_id()) ? "" : area.getId());
		}
	};

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		normalListView.stopRefresh();
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   HH:mm:ss");
		normalListView.setLatestRefreshTime(sDateFormat.format(new Date()));
		normalListView.showRefreshTime();
	}

	@Override
	public void onRefresh() {
		if (NetHelper.checkNetWorkStatus(ScenicSpotListActivity.this)) {
			onLoad();
			String cu = ss.getLatestUpdateTime();
			try {
				// A null update time is sent as an empty value; if encoding fails, cu keeps its
				// raw text.
				cu = URLEncoder.encode(cu == null ? "" : cu, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpUtils fh = new HttpUtils();
			// Cache size in bytes.
			fh.configHttpCacheSize(512000);
			handler = fh.send(
					HttpRequest.HttpMethod.GET,
					Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00624&param=upttime="
							+ cu, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							ProgressDialogUtil.showProgressDialog(
									ScenicSpotListActivity.this,
									"更新数据中，请稍候...");
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							ProgressDialogUtil.dismissProgressDialog();
							Toast.makeText(ScenicSpotListActivity.this,
									"数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject json = new JSONObject(
										responseInfo.result);
								String msg = json.getString("msg");
								if ("S000".equals(msg)) {
									// getJSONArray throws JSONException for a missing key, which
									// is caught below and shown as a failure toast.
									JSONArray scenicList = json
											.getJSONArray("scenicList");
									JSONArray scenicTypeRelList = json
											.getJSONArray("scenicTypeRelList");
									JSONArray levelList = json
											.getJSONArray("levelList");
									JSONArray attachList = json
											.getJSONArray("attachList");
									JSONArray areaScenicRelList = json
											.getJSONArray("areaScenicRelList");
									// Only when all five arrays are empty is the data reported as
									// current; any non-empty one sends all five to updateDiff.
									if (scenicList.length() == 0
											&& scenicTypeRelList.length() == 0
											&& levelList.length() == 0
											&& attachList.length() == 0
											&& areaScenicRelList.length() == 0) {
										ProgressDialogUtil.dismissProgressDialog();
										Toast.makeText(
												ScenicSpotListActivity.this,
												"内容已经是最新的了",
												Toast.LENGTH_SHORT).show();
									} else {
										// 更新
										ss.updateDiff(scenicList,
												scenicTypeRelList, levelList,
												attachList, areaScenicRelList);
										// Rereads the database and keeps the chosen area's filter.
										loadData();
										ProgressDialogUtil.dismissProgressDialog();
									}
								} else {
									ProgressDialogUtil.dismissProgressDialog();
									Toast.makeText(ScenicSpotListActivity.this,
											"数据加载失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ProgressDialogUtil.dismissProgressDialog();
								Toast.makeText(ScenicSpotListActivity.this,
										"数据加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			// Without network, the pull indicator is stopped and the user is sent to the network
			// settings handler.
			normalListView.stopRefresh();
			NetHelper.setNetworkMethod(ScenicSpotListActivity.this);
		}
	}

	/**
	 * Never triggered, since init disables pull-to-load.
	 */
	@Override
	public void onLoadMore() {
	}
}
