/*
 * Shows one tab's list of theme-tourism topics and lets the user pull down to fetch changes from
 * the server. The host ThemeTourismSubListActivity supplies the module id, the topic types and the
 * current tab, and the fragment reads them when opening a topic and when reloading after a
 * refresh. A refresh sends the latest stored update times for the module, writes any returned
 * differences into the local ThemeSql store, then queries that store again and sets a new adapter.
 * Tapping a topic without an id plays a local video file; any other topic opens the detail screen.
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
import com.ralviria.maszhly.activity.SurfaceActivity;
import com.ralviria.maszhly.adapter.ThemeListAdapter;
import com.ralviria.maszhly.bean.db.themetourism.AbTopic;
import com.ralviria.maszhly.bean.db.themetourism.TopicType;
import com.ralviria.maszhly.db.ThemeSql;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题旅游的子级列表
 */
public class ThemeTourismFragment extends Fragment {
	protected View mMainView;
	/**
	 * Set in onCreate by casting the host activity, so the fragment can only be hosted by
	 * ThemeTourismSubListActivity.
	 */
	protected ThemeTourismSubListActivity mContext;
	/**
	 * Backs both the adapter and the click lookups; after each successful refresh it is replaced
	 * by a fresh query, so clicks index the list being shown.
	 */
	protected List<AbTopic> topics;
	protected ArrayList<String> list;
	protected ThemeListAdapter adapter;
	protected ThemeSql ts;
	/**
	 * The pending refresh request, kept so onDestroy can cancel it.
	 */
	private HttpHandler<String> handler;

	/**
	 * Stores the topics in the arguments under the key "id", which onCreate reads back; Android
	 * keeps arguments when it re-creates a fragment.
	 */
	public static ThemeTourismFragment getInstance(ArrayList<AbTopic> topics) {
		ThemeTourismFragment instance = new ThemeTourismFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("id", topics);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = (ThemeTourismSubListActivity) getActivity();
		ts = new ThemeSql(mContext);
		Bundle args = getArguments();
		if (args != null) {
			topics = args.getParcelableArrayList("id");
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
		final XListView listView = (XListView) mMainView.findViewById(R.id.list);
		adapter = new ThemeListAdapter(mContext, topics);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Click positions are one ahead of topic indexes: position 1 maps to
				// topics.get(0).
				AbTopic at = topics.get(arg2 - 1);
				// A topic with no id is handled as a video, and its detail field is used as a
				// local file path.
				if (at.getId() == null) {
					if (!FileUtil.checkFileExist(at.getDetail())) {
						// The file is not on disk, so the video dialog is shown instead of
						// starting playback.
						ProgressDialogUtil.showVideoDialog(mContext);
					} else {
						Intent videoIntent = new Intent(mContext,
								SurfaceActivity.class);
						videoIntent.putExtra("title", at.getName());
						videoIntent.putExtra("url", at.getDetail());
						mContext.startActivity(videoIntent);
					}
				} else {
					Intent intent = new Intent(mContext,
							ThemeTourismDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("topic", at);
					// The module id travels with the topic under the key "id".
					bundle.putInt("id", mContext.getThemeIndex());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		// Only pull-to-refresh is used; load-more is turned off.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetHelper.checkNetWorkStatus(mContext)) {
					// Stops the pull indicator and stamps the refresh time at once; the request's
					// progress dialog then covers the wait.
					onLoad();
					String updateTime = ts.getLatestUpdateTime(mContext
							.getThemeIndex());
					String typeUpdateTime = ts.getTypeLatestUpdateTime(mContext
							.getThemeIndex());
					try {
						// Null timestamps become empty strings first, because URLEncoder.encode
						// cannot take null.
						updateTime = URLEncoder.encode(updateTime == null ? "" : updateTime, "UTF-8");
						typeUpdateTime = URLEncoder.encode(typeUpdateTime == null ? "" : typeUpdateTime,
								"UTF-8");
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is supported on every Java platform, so this branch is not
						// expected to run; if it did, the unencoded timestamps would be sent.
						e.printStackTrace();
					}
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.configHttpCacheSize(512000);
					// The param is a list of semicolon-separated pairs; for module 3 with no
					// stored times it reads upttime=;moduleId=3;typeUpttime=.
					handler = httpUtils.send(HttpRequest.HttpMethod.GET,
							Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode="
							+ "AY00631" + "&param=" + "upttime=" + updateTime
							+ ";moduleId=" + mContext.getThemeIndex() + ";"
							+ "typeUpttime=" + typeUpdateTime,
							new RequestCallBack<String>() {
								@Override
								public void onStart() {
									ProgressDialogUtil.showProgressDialog(
											mContext, "更新数据中，请稍候...");
								}

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									ProgressDialogUtil.dismissProgressDialog();
									Toast.makeText(mContext, "数据加载失败，请检查网络",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> arg0) {
									try {
										JSONObject jsonObj = new JSONObject(
												arg0.result);
										String msg = jsonObj.getString("msg");
										// Only the code S000 counts as success; any other code is
										// turned into a message by StringUtil.
										if ("S000".equals(msg)) {
											// getJSONArray throws JSONException if any of the four
											// keys is missing, and that goes to the catch below.
											JSONArray attachment = jsonObj
													.getJSONArray("attachList");
											JSONArray topicTypeList = jsonObj
													.getJSONArray("topicTypeList");
											JSONArray abTopicList = jsonObj
													.getJSONArray("abTopicList");
											JSONArray abTopicTypeRelList = jsonObj
													.getJSONArray("abTopicTypeRelList");
											// All four lists empty means nothing changed since the
											// sent timestamps, so the store is left as it is.
											if (attachment.length() == 0
													&& topicTypeList.length() == 0
													&& abTopicList.length() == 0
													&& abTopicTypeRelList
															.length() == 0) {
												Toast.makeText(mContext,
														"内容已经是最新的了",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												ts.updateDiff(attachment,
														topicTypeList,
														abTopicList,
														abTopicTypeRelList);
												ProgressDialogUtil
														.dismissProgressDialog();
											}
											// As in supplyTabs: with fewer than two topic types the
											// whole module is reloaded; otherwise only the type of
											// the current tab.
											List<TopicType> tts = mContext
													.getTypes();
											if (tts == null || tts.size() <= 1) {
												topics = ts.getAllTopicsByModuleId(String
														.valueOf(mContext
																.getThemeIndex()));
											} else {
												// supplyTabs builds tab i from getTypes().get(i), so
												// the current tab index picks this tab's topic type.
												int index = mContext
														.getmCurrentTab();
												topics = ts.getAllTopicsByTopicTypeId(tts
														.get(index).getId());
											}
											// A new adapter is built around the new topics list,
											// because the old adapter was given the previous list
											// object.
											adapter = new ThemeListAdapter(
													mContext, topics);
											listView.setAdapter(adapter);
											ProgressDialogUtil
													.dismissProgressDialog();
										} else {
											ProgressDialogUtil
													.dismissProgressDialog();
											StringUtil.setToastMessage(mContext,
													StringUtil.showResultCodeString(msg));
										}
									} catch (JSONException e) {
										e.printStackTrace();
										ProgressDialogUtil
												.dismissProgressDialog();
										Toast.makeText(mContext, "数据加载失败",
												Toast.LENGTH_SHORT).show();
									}
								}
							});
				} else {
					// Offline: end the pull animation without sending a request, then call
					// NetHelper.setNetworkMethod.
					listView.stopRefresh();
					NetHelper.setNetworkMethod(mContext);
				}
			}

			@Override
			public void onLoadMore() {

			}

			@SuppressLint("SimpleDateFormat")
			private void onLoad() {
				listView.stopRefresh();
				// Formats the current local time, with three spaces between the date and the time,
				// for the list's last-refresh label.
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd   HH:mm:ss");
				String date = sDateFormat.format(new Date());
				listView.setLatestRefreshTime(date);
				listView.showRefreshTime();
			}
		});
		return mMainView;
	}

	@Override
	public void onDestroy() {
		// handler is null if no refresh was ever started; otherwise a request still running is
		// cancelled.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		super.onDestroy();
	}
}
