/*
 * Shows one paged news list and opens a tapped item in WebActivity. The list's category arrives in
 * the launching Intent as a title and an id. onCreate, onRefresh and onLoadMore set the shared
 * page counter, then call loadNewsClass. Its callback parses the JSON reply through getNewsList
 * and either replaces the list (page 1) or appends to it (later pages). A local copy of the page
 * taken at request time lets a late reply be compared against the current counter. The total from
 * each reply limits how far onLoadMore can go, and each page's size decides whether pull-up
 * loading stays on.
 */
package com.ralviria.maszhly.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.WebActivity;
import com.ralviria.maszhly.adapter.NewsListAdapter;
import com.ralviria.maszhly.bean.common.NewsList;
import com.ralviria.maszhly.bean.common.Pic;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsYZActivity extends Activity implements XListView.IXListViewListener,View.OnClickListener {

	private XListView lv;

	private NewsListAdapter newsListAdapter;
	private List<NewsList> newsLists;

	private Dialog exitDialog;

	/**
	 * Message codes that handler's handleMessage reads from msg.what.
	 */
	private static final int ONLOAD_START = 0;
	private static final int ONLOAD_SUCCESS = 1;
	private static final int MORE_SUCCESS = 2;
	private static final int ONLOAD_FAILURE = -1;

	/**
	 * Page size, sent as the row parameter; getNewsList compares each page's length with it to
	 * detect the last page.
	 */
	private int row = Constant.LIST_ROW_NUM;
	/**
	 * 1-based page counter shared by every load path: onCreate and onRefresh set it to 1,
	 * onLoadMore raises it before requesting.
	 */
	private int page;
	/**
	 * Item count from the latest successful reply; onLoadMore divides it by row to get the number
	 * of pages.
	 */
	private int total;
	private String newsClassID;

	private ProgressDialog mProgressDialog;
	private Dialog networkSettingDialog;

	private TripApplication application;
	
	private RelativeLayout back_btn;
	private TextView title_tv;
	private String title;
	private String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = TripApplication.getInstance();
		application.addActivity(this);
		setContentView(R.layout.activity_news_list);
		lv = (XListView) findViewById(R.id.newslist_list);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {  
				// List positions are one ahead of newsLists indices, so position 1 reads
				// newsLists.get(0).
				Intent intent = new Intent(NewsYZActivity.this, WebActivity.class);
				intent.putExtra("title", newsLists.get(arg2 - 1).getInformationName());
				intent.putExtra("url", newsLists.get(arg2 - 1).getDetail());
				intent.putExtra("desc", newsLists.get(arg2 - 1).getDesc());
				startActivity(intent);
			}
		});
		
		// typeId is sent as informationTypeId in every request; title only fills the header.
		title = getIntent().getStringExtra("title");
		typeId = getIntent().getStringExtra("id");
		back_btn = (RelativeLayout)findViewById(R.id.information_back);
		title_tv = (TextView) findViewById(R.id.information_title_tv);
		back_btn.setOnClickListener(this);
		title_tv.setText(title);
		
		// With no network, NetHelper.setNetworkMethod is called and no request is made, so the
		// list stays empty.
		page = 1;
		if (NetHelper.checkNetWorkStatus(this)) {
			loadNewsClass(newsClassID, row);
		} else {
			NetHelper.setNetworkMethod(this);
		}
	}

	private void loadNewsClass(String newClassID, int row) {

		// the page this request asks for; a pull-to-refresh meanwhile makes its answer stale
		final int requested = page;
		HttpUtils httpUtils = new HttpUtils();
		Log.i("userid",Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00602&param=informationTypeId="
				+typeId +";page="+ page + ";row=" + row);
		// The query carries typeId and the counter's value at call time plus row, for example
		// page=2;row=10 on the second load.
		httpUtils.send(HttpRequest.HttpMethod.GET, Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00602&param=informationTypeId="
				+typeId +";page="+ page + ";row=" + row, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				ProgressDialogUtil.showProgressDialog(NewsYZActivity.this, "正在加载数据...");
			}

			@Override
			public void onFailure(HttpException exception, String arg1) {
				ProgressDialogUtil.dismissProgressDialog();
				// the page was not loaded: the next load-more asks for it again
				if (requested > 1 && requested == page) page--;
				lv.stopRefresh();
				lv.stopLoadMore();
				Toast.makeText(NewsYZActivity.this, "数据加载失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDialog();
				// A reply for a page that is no longer current is dropped after the dialog closes:
				// page 3 requested, then a refresh sets page to 1, so 3 != 1 and nothing is
				// applied.
				if (requested != page) return;
				try {
					JSONObject jsonObj = new JSONObject(responseInfo.result);
					String msg = jsonObj.getString("msg");
					// total is read before msg is checked, so it is updated even for replies whose
					// msg is not S000.
					total = Integer.parseInt(jsonObj.getString("total"));
					if ("S000".equals(msg)) {
						List<NewsList> currentList = getNewsList(jsonObj);
						if (currentList != null && currentList.size() > 0) {
							// Page 1 replaces the list and builds a new adapter, and also stores
							// the list in TripApplication; fillList then ends the refresh
							// indicator. Later pages append to the existing list and adapter.
							if (page == 1) {
								newsLists = currentList;
								newsListAdapter = new NewsListAdapter(NewsYZActivity.this, newsLists);
								fillList();
								TripApplication.getInstance().setNewsLists(newsLists);
							} else if (page > 1) {
								newsLists.addAll(currentList);
								newsListAdapter.notifyDataSetChanged();
								lv.stopLoadMore();
							}
						}else {
							lv.stopRefresh();
							lv.stopLoadMore();
							StringUtil.setToastMessage(NewsYZActivity.this, "暂无相关内容");
						}
					} else {
						// Any code other than S000 is turned into user-facing text by
						// StringUtil.showResultCodeString.
						StringUtil.setToastMessage(NewsYZActivity.this,StringUtil.showResultCodeString(msg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(NewsYZActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected List<NewsList> getNewsList(JSONObject jsonObj) {
		// A JSONException stops parsing and returns the items read so far: if the third item is
		// malformed, the result holds two.
		List<NewsList> result = new ArrayList<NewsList>();

		try {
			JSONArray array = jsonObj.getJSONArray("result");
			// A page shorter than row is taken as the last page and turns pull-up loading off;
			// with row 10, a page of 7 items disables it, while a page of 10 keeps it on.
			if (array.length() < row) {
				lv.setPullLoadEnable(false);
			} else {
				lv.setPullLoadEnable(true);
			}
			for (int i = 0; i < array.length(); i++) {
				NewsList newsList = new NewsList();
				JSONObject item = array.getJSONObject(i);
				newsList.setId(item.getString("id"));
				newsList.setInformationName(item.getString("informationName"));
				newsList.setDetail(item.getString("detail"));
				newsList.setDate(item.getString("publishDate"));
				newsList.setDesc(item.getString("desc"));
				JSONArray pics = item.getJSONArray("pics");
				// Items whose pics array is empty get no pics list set.
				if (pics != null && pics.length() > 0) {
					List<Pic> pis = new ArrayList<Pic>();
					for (int j = 0; j < pics.length(); j++) {
						JSONObject jb = pics.getJSONObject(j);
						Pic pic = new Pic();
						pic.setId(jb.getString("id"));
						pic.setUrl(jb.getString("url"));
						pis.add(pic);
					}
					newsList.setPics(pis);
				}
				result.add(newsList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void fillList() {
		lv.setAdapter(newsListAdapter);
		lv.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		if(v==back_btn){
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the success branch replace the list rather than append, and marks
		// any reply for a higher page still in flight as stale.
		page = 1;
		if (NetHelper.checkNetWorkStatus(this)) {
			loadNewsClass(newsClassID, row);
		} else {
			NetHelper.setNetworkMethod(this);
		}
	}

	@Override
	public void onLoadMore() {
		// Page count rounded up: total 23 with row 10 gives ceil(2.3) = 3, so load-more requests
		// pages 2 and 3 and then stops.
		int s = (int) Math.ceil(total / (double) row);
		if (page < s) {
			page++;
			if (NetHelper.checkNetWorkStatus(this)) {
				loadNewsClass(newsClassID,  row);
			} else {
				NetHelper.setNetworkMethod(this);
			}
		} else {
			// On the last page no request is made; the footer indicator is stopped and a notice is
			// shown.
			lv.stopLoadMore();
			lv.setPullLoadEnable(true);
			Toast.makeText(this, "已经是最后一条", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * ONLOAD_SUCCESS attaches the adapter, MORE_SUCCESS refreshes it after items are appended, and
	 * ONLOAD_FAILURE shows the blocking exit dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONLOAD_FAILURE:
				showExitDialog("请稍后加载");
				break;
			case ONLOAD_SUCCESS:
				fillList();
				break;
			case MORE_SUCCESS:
				newsListAdapter.notifyDataSetChanged();
				lv.stopLoadMore();
				break;
			}
		}
	};
	
	public void showExitDialog(String msg) {
		// The dialog is built and wired only on the first call; later calls reuse the same
		// instance and only show it.
		if (exitDialog == null) {
			exitDialog = new Dialog(this, android.R.style.Theme_Dialog);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.dialog_nwb);
			((TextView) exitDialog.findViewById(R.id.dialog_nwb_title))
					.setText("警告");
			TextView dialogMsg = (TextView) exitDialog
					.findViewById(R.id.dialog_nwb_msg);
			dialogMsg.setText(msg);
			Button bt1 = (Button) exitDialog.findViewById(R.id.dialog_nwb_btn1);
			Button bt2 = (Button) exitDialog.findViewById(R.id.dialog_nwb_btn2);
			bt1.setTextSize(20);
			bt1.setText("退        出");
			bt2.setVisibility(View.GONE);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The map manager is destroyed when present, then the whole application is
					// exited through TripApplication.
					if (application.getmBMapManager() != null) {
						application.getmBMapManager().destroy();
					}
					application.exitApp();
				}
			});
			exitDialog.setCanceledOnTouchOutside(false);
			// Returning true consumes every key, Back included. Together with
			// setCanceledOnTouchOutside(false), the exit button is the only way out of the dialog.
			exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
		} else {
			TextView title = (TextView) exitDialog.findViewById(R.id.title);
			title.setText(msg);
		}
		exitDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate so the application stops tracking this screen.
		application.removeActivity(this);
		super.onDestroy();
	}
}
