/*
 * Lists the strategy entries of one category, chosen by the "id" extra, from the local StrategySql
 * store. It offers an area filter picked from a popup and a pull-to-refresh that fetches changes
 * from the server. onCreate opens the store and calls init, which wires the views, reads the areas
 * and runs loadData. loadData reloads the category and reapplies the current area filter through
 * StrategyAdapter. A refresh sends the latest stored update time and the category, writes the
 * returned attachment and strategy arrays through updateDiff, and then calls loadData. Tapping a
 * row opens StrategyDetailActivity with that entry.
 */
package com.ralviria.maszhly.activity.strategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.ralviria.maszhly.adapter.StrategyAdapter;
import com.ralviria.maszhly.bean.common.StrategyInfo;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.db.ScenicSql;
import com.ralviria.maszhly.db.StrategySql;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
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

/**
 * 攻略列表
 * 
 * 筛选行政区时调用StrategyAdapter#selectFilter(String)
 * 方法实现过滤，不去数据库取数据
 */
public class StrategyListActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private TextView title_tv, area_show;
	private RelativeLayout back_btn;
	/**
	 * Category from the "id" extra, defaulting to 1. It selects the rows queried, the update time
	 * sent, and the JSON array read on refresh.
	 */
	private int index;
	private XListView lv;
	private StrategyAdapter adapter;
	private TripApplication application;
	private StrategySql ss;
	private ArrayList<StrategyInfo> infos;
	private ListView area_listview;
	private LayoutInflater layoutInflater;
	private PopupWindow popupWindow;
	private ArrayList<Map<String, Object>> list;
	/**
	 * Screen width in pixels, used to size the area popup to one third of it.
	 */
	int screenWidth;
	private List<Area> areas;
	/**
	 * Null until the user picks an area; loadData only filters when this is set.
	 */
	private Area area;// 筛选地区
	/**
	 * Kept so that onDestroy can cancel a refresh that is still running.
	 */
	private HttpHandler<String> handler;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_rehotel);
		ss = new StrategySql(this);
		init();
	}

	private void init() {
		back_btn = (RelativeLayout) findViewById(R.id.strategy_back);
		back_btn.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.strategy_title_tv);
		title_tv.setText(getIntent().getStringExtra("title"));
		index = getIntent().getIntExtra("id", 1);
		lv = (XListView) findViewById(R.id.strategy_list);
		lv.setOnItemClickListener(itemClickListener);
		// Paging is off and onLoadMore does nothing, so only pull-to-refresh loads data.
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(this);
		adapter = new StrategyAdapter(this);
		lv.setAdapter(adapter);
		RelativeLayout area_layout = (RelativeLayout) findViewById(R.id.strategy_area);
		area_show = (TextView) findViewById(R.id.strategy_area_tv);
		area_layout.setVisibility(View.VISIBLE);
		area_layout.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		ScenicSql scenicSql = new ScenicSql(this);
		// Areas are read once here. Both the popup rows and the popup's click handler use this
		// same list, so popup positions match indexes in areas.
		areas = scenicSql.findAllAreas();
		loadData();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(StrategyListActivity.this, StrategyDetailActivity.class);
			// The click position is one higher than the index in the adapter's current list, so
			// position 1 opens the first shown entry. Reading getCurrInfos rather than infos keeps
			// the mapping right after a filter has narrowed the list.
			intent.putExtra("strategy", adapter.getCurrInfos().get(arg2 - 1));
			startActivity(intent);
		}
	};

	public void loadData() {
		// Runs at start and after each written refresh. The adapter is refilled with the full
		// category, then filtered again by the remembered area, so a refresh keeps the user's
		// choice.
		infos = (ArrayList<StrategyInfo>) ss.getAllStrategyInfos(index);
		adapter.fillData(infos);
		if (area != null) {
			// An area without a parent id passes an empty filter string; any other area passes its
			// own id.
			adapter.selectFilter(TextUtils.isEmpty(area.getPar_id()) ? "" : area.getId());
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a pending request's callbacks from reaching this activity after it is
		// destroyed.
		if(handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.strategy_back:
			finish();
			break;
		case R.id.strategy_area:
			initCitypop();
			// A new popup and a new list adapter are built on every tap.
			popupWindow.showAsDropDown(v);
			break;
		}
	}

	/*
	 * 点击 区县显示弹出框
	 */
	public void initCitypop() {
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = layoutInflater.inflate(R.layout.area_pop_layout, null);
		// The width is a third of the screen, for example 360 pixels on a screen 1080 pixels wide.
		popupWindow = new PopupWindow(view, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {
				// On release, the popup is dismissed whether the touch point lies above or below
				// the top of the main layout. A release exactly at that top leaves it open, and
				// every touch is consumed.
				int height = view.findViewById(R.id.area_pop_mainlayout).getTop();
				int y = (int) m.getY();
				if (m.getAction() == MotionEvent.ACTION_UP) {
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
		SimpleAdapter adapter = new SimpleAdapter(StrategyListActivity.this, getAreas(),
				R.layout.area_pop_item, new String[] { "name" }, new int[] { R.id.area_pop_item_tv });
		area_listview.setAdapter(adapter);
		area_listview.setOnItemClickListener(itemListener);
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// arg2 indexes areas directly, which holds because getAreas builds the popup rows in
			// the same order.
			area = areas.get(arg2);
			area_show.setText(area.getAreaname());
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			// Filtering runs in the adapter over the data already loaded, with no database read.
			adapter.selectFilter(TextUtils.isEmpty(area.getPar_id()) ? "" : area.getId());
			adapter.notifyDataSetChanged();
		}
	};

	public ArrayList<Map<String, Object>> getAreas() {
		// Builds one map per area, storing its name under "name", which is the key bound to the
		// item text view in initCitypop.
		list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for (int i = 0; i < areas.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("name", areas.get(i).getAreaname());
			list.add(map);
		}
		return list;
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stops the refresh indicator and stamps the current time. This runs before the request is
		// sent, so the time shown is when the refresh began.
		lv.stopRefresh();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		String date = sDateFormat.format(new Date());
		lv.setLatestRefreshTime(date);
		lv.showRefreshTime();
	}

	@Override
	public void onRefresh() {
		if (NetHelper.checkNetWorkStatus(this)) {
			onLoad();
			// The latest stored update time for this category is URL-encoded, and null is sent as
			// empty. If encoding throws, the raw value is sent.
			String updateTime = ss.getLatestUpdateTime(index);
			try {
				updateTime = URLEncoder.encode(updateTime == null ? "" : updateTime, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpUtils fh = new HttpUtils();
			// The HTTP cache size is 500 * 1024 = 512000 bytes.
			fh.configHttpCacheSize(500 * 1024);
			// The param value holds upttime and flag separated by a semicolon; for lodging, for
			// example, it ends ";flag=2".
			handler = fh.send(
					HttpRequest.HttpMethod.GET,
					Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00630&param=upttime="
							+ updateTime + ";flag=" + index, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							ProgressDialogUtil.showProgressDialog(StrategyListActivity.this,
									"更新数据中，请稍候...");
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							ProgressDialogUtil.dismissProgressDialog();
							Toast.makeText(StrategyListActivity.this, "数据加载失败，请检查网络", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject jsonObj = new JSONObject(arg0.result);
								String msg = jsonObj.getString("msg");
								// Only msg "S000" counts as success. Any other code is turned into
								// a message by StringUtil.showResultCodeString and shown as a
								// toast.
								if ("S000".equals(msg)) {
									JSONArray attachment = jsonObj.getJSONArray("attachList");
									JSONArray strategyList = null;
									// Each category reads its own array from the response. This
									// mapping must match the ids set by StrategyActivity.
									switch (index) {
									case 1:
										strategyList = jsonObj.getJSONArray("abFoodPlaceList");
										break;
									case 2:
										strategyList = jsonObj.getJSONArray("abcheckList");
										break;
									case 3:
										strategyList = jsonObj.getJSONArray("casinoList");
										break;
									case 4:
										strategyList = jsonObj.getJSONArray("abShoppingCenterList");
										break;

									default:
										break;
									}
									// When both arrays are empty, nothing is written and the user
									// is told the content is already current.
									if (attachment.length() == 0 && strategyList.length() == 0) {
										ProgressDialogUtil.dismissProgressDialog();
										Toast.makeText(StrategyListActivity.this, "内容已经是最新的了",
												Toast.LENGTH_SHORT).show();
										return;
									}
									// The local store is updated before loadData reads it back, so
									// the list shows the new rows.
									ss.updateDiff(attachment, strategyList, index);
									loadData();
									ProgressDialogUtil.dismissProgressDialog();
								} else {
									ProgressDialogUtil.dismissProgressDialog();
									StringUtil.setToastMessage(StrategyListActivity.this, StringUtil.showResultCodeString(msg));
								}
							} catch (JSONException e) {
								// A malformed response or a missing key ends up here, which closes
								// the progress dialog and shows a failure toast.
								e.printStackTrace();
								ProgressDialogUtil.dismissProgressDialog();
								Toast.makeText(StrategyListActivity.this, "数据加载失败", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		} else {
			// 无网络
			lv.stopRefresh();
			// Without a network, the refresh indicator is stopped, NetHelper.setNetworkMethod is
			// called, and no request is sent.
			NetHelper.setNetworkMethod(this);
		}
	}

	@Override
	public void onLoadMore() {
		// 不做分页
	}
}
