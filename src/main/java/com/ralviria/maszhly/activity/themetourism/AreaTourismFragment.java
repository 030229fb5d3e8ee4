/*
 * Shows one area's scenic spots in a pull-to-refresh list and refreshes them from the server. The
 * view points arrive through the "id" argument set by getInstance and are put into a
 * ScenicSpotListAdapter in onCreateView; tapping a row opens ScenicSpotDetailActivity. Pulling
 * down asks the server for changes since the newest stored update time, writes them through
 * ScenicSql.updateDiff, then reloads the list from the database filtered by the host
 * AreaTourismActivity's current tab. The request handle is kept in a field so onDestroy can cancel
 * a pending request.
 */
package com.ralviria.maszhly.activity.themetourism;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.scenic.ScenicSpotDetailActivity;
import com.ralviria.maszhly.adapter.ScenicSpotListAdapter;
import com.ralviria.maszhly.bean.common.ViewPort;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.db.ScenicSql;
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaTourismFragment extends Fragment {

	protected Activity mContext;
	protected ScenicSql ss;
	protected ArrayList<ViewPort> vp;
	private ScenicSpotListAdapter adapter;
	private TripApplication application;
	private Area area;

	protected View mMainView;

	/**
	 * The key is "id" although it holds the whole view point list; onCreate reads it back under
	 * the same key.
	 */
	public static AreaTourismFragment getInstance(ArrayList<ViewPort> viewPorts) {
		AreaTourismFragment fragment = new AreaTourismFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("id", viewPorts);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		ss = new ScenicSql(mContext);
		Bundle args = getArguments();
		// Without arguments vp stays null until a refresh replaces it.
		if (args != null) {
			vp = args.getParcelableArrayList("id");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.theme_fragment_layout, container,
				false);
		XListView listView = (XListView) mMainView.findViewById(R.id.list);
		adapter = new ScenicSpotListAdapter(mContext);
		listView.setAdapter(adapter);
		adapter.fillData(vp);
		adapter.notifyDataSetChanged();
		// 列表项点击事件
		listView.setOnItemClickListener(itemClickListener);
		// Load-more is switched off, so only pull-down refresh applies and onLoadMore does
		// nothing.
		listView.setPullLoadEnable(false);
		// 下拉刷新监听
		listView.setXListViewListener(new XListView.IXListViewListener() {
			/**
			 * 下拉刷新
			 */
			public void onRefresh() {
				// Without a network connection the spinner is stopped and
				// NetHelper.setNetworkMethod is called instead of sending a request.
				if (NetHelper.checkNetWorkStatus(mContext)) {
					// onLoad stops the pull spinner at once, so while the request runs only the
					// progress dialog from onStart shows.
					onLoad();
					// 判断有没有更新

					String updateTime = ss.getLatestUpdateTime();
					try {
						// A null update time is sent as an empty value, so the query ends in
						// "upttime=" with nothing after it.
						updateTime = URLEncoder.encode(updateTime == null ? "" : updateTime, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					HttpUtils httpUtils = new HttpUtils();
					// Sets the xUtils HTTP cache size to 512000.
					httpUtils.configHttpCacheSize(512000);
					// The handle is stored so onDestroy can cancel the request if the fragment
					// goes away first.
					handler = httpUtils.send(HttpRequest.HttpMethod.GET,
							Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00624&param=upttime=" + updateTime,
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									ProgressDialogUtil.showProgressDialog(
											mContext, "更新数据中，请稍候...");
								}

								public void onFailure(HttpException exception,
										String arg1) {
									ProgressDialogUtil.dismissProgressDialog();
									Toast.makeText(mContext, "数据加载失败，请检查网络",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject jsonObj = new JSONObject(
												responseInfo.result);
										String msg = jsonObj.getString("msg");// 返回信息编码
										// Any code other than "S000" closes the dialog and shows
										// what the code means, with no data change.
										if ("S000"
												.equals(msg)) {// 服务器返回解析成功码
											JSONArray scenicList = jsonObj
													.getJSONArray("scenicList");
											JSONArray scenicTypeRel = jsonObj
													.getJSONArray("scenicTypeRelList");
											JSONArray levelList = jsonObj
													.getJSONArray("levelList");
											JSONArray attachment = jsonObj
													.getJSONArray("attachList");
											JSONArray areaScenicRel = jsonObj
													.getJSONArray("areaScenicRelList");
											// All five arrays empty means nothing changed since
											// the sent time. The dialog closes and nothing is
											// written to the database. A missing key makes
											// getJSONArray throw, which ends in the catch below.
											if (scenicList.length() == 0
													&& scenicTypeRel.length() == 0
													&& levelList.length() == 0
													&& attachment.length() == 0
													&& areaScenicRel.length() == 0) {
												ProgressDialogUtil
														.dismissProgressDialog();
												Toast.makeText(mContext,
														"内容已经是最新的了",
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
											// The changes are written first so that loadData reads
											// the new rows; the dialog closes only after the list
											// is rebuilt.
											ss.updateDiff(scenicList,
													scenicTypeRel, levelList,
													attachment, areaScenicRel);
											loadData();
											ProgressDialogUtil
													.dismissProgressDialog();
										} else {
											ProgressDialogUtil
													.dismissProgressDialog();
											StringUtil.setToastMessage(mContext,
													StringUtil.showResultCodeString(msg));
										}
									} catch (JSONException e) {
										// Reached on a body that is not valid JSON or lacks one of
										// the expected keys; the dialog is closed so it does not
										// stay open.
										e.printStackTrace();
										ProgressDialogUtil
												.dismissProgressDialog();
										Toast.makeText(mContext, "数据加载失败",
												Toast.LENGTH_SHORT).show();
									}
								}

							});
				} else {
					listView.stopRefresh();
					NetHelper.setNetworkMethod(mContext);
				}
			}

			/**
			 * 刷新数据
			 */
			public void loadData() {

				// The cast requires the host to be AreaTourismActivity. The tab index can be used
				// against getAreas because supplyTabs created the tabs in the same order as the
				// areas.
				AreaTourismActivity areaActivity = (AreaTourismActivity) mContext;

				Area curr = areaActivity.getAreas().get(
						areaActivity.getmCurrentTab());

				// vp is replaced by a fresh list of all view points, and the loop then removes
				// those of other areas. Iterator.remove allows removal while iterating, where
				// list.remove in a for-each loop would throw ConcurrentModificationException.
				AreaTourismFragment.this.vp = (ArrayList<ViewPort>) ss.findAllViewPoints();

				Iterator<ViewPort> iterator = vp.iterator();

				while (iterator.hasNext()) {

					ViewPort vPort = iterator.next();

					if (!curr.getId().equals(vPort.getAreaId())) {

						iterator.remove();

					}

				}
				adapter.fillData(vp);
				adapter.notifyDataSetChanged();
			}

			@SuppressLint("SimpleDateFormat")
			private void onLoad() {
				// 停止刷新
				listView.stopRefresh();
				// 获取当前时间
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd   HH:mm:ss");
				// The formatted local time, with three spaces between date and time, becomes the
				// last refresh time the list shows.
				String date = sDateFormat.format(new java.util.Date());
				// 设置后一次更新的时间
				listView.setLatestRefreshTime(date);
				// 显示刷新时间
				listView.showRefreshTime();
			}

			public void onLoadMore() {
			}
		});
		return mMainView;
	}

	private HttpHandler<String> handler;

	private android.widget.AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext, ScenicSpotDetailActivity.class);
			// position - 1 maps list position 1 to index 0 of the adapter's current view points;
			// the id and the title come from the same entry.
			intent.putExtra("id",
					adapter.getCurrViewPorts().get(position - 1).getId());
			intent.putExtra(
					"title",
					adapter.getCurrViewPorts().get(position - 1)
							.getScenicName());
			mContext.startActivity(intent);
		}
	};

	@Override
	public void onDestroy() {
		// handler is null if no refresh was ever started; an already cancelled request is left
		// alone.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		super.onDestroy();
	}
}
