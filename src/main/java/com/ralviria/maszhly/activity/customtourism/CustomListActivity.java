/*
 * Shows custom-tour route results fetched from the server and lets the user re-query them through
 * a filter popup. onCreate reads area, type, days and price from the launching intent or keeps the
 * defaults, then loadRecommend sends one GET request whose callback parses the JSON, stores rows
 * in recList and has fillList rebuild the adapter. The fields areaId, type, times and price are
 * the shared query state: the popup's spinner listener and submit click overwrite them, and
 * pull-to-refresh resends them unchanged. The page field decides whether a response replaces the
 * list or is appended to it.
 */
package com.ralviria.maszhly.activity.customtourism;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.CustomTourAdapter;
import com.ralviria.maszhly.bean.common.CustomResultInfo;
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

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomListActivity extends Activity implements XListView.IXListViewListener,View.OnClickListener{
	private XListView lv;
	private CustomTourAdapter coustomTourAdapter;
	private int total;
	/**
	 * Page of the current request: 1 means a response replaces recList and rebuilds the adapter,
	 * above 1 means rows are appended. onCreate and onRefresh are the only places that set it,
	 * both to 1.
	 */
	private int page;
	/**
	 * Rows behind the adapter and the item-click lookup; fillList hands this list to a new
	 * CustomTourAdapter, so a replaced list needs a fillList call to be shown.
	 */
	private List<CustomResultInfo> recList;
	 private List<TextView> mTvList;
	private RelativeLayout back_btn; 
	private RelativeLayout title_main;
	private TextView mscenicspot_title_tv;
	private Button serach_btn;
	private TripApplication application;
	// 加载进度框
	private ProgressDialog mProgressDialog;
	private LinearLayout mLayoutSubPics;
	private static final int ONLOAD_START = 0;
	private static final int ONLOAD_SUCCESS = 1;
	private static final int ONLOAD_FAILURE = -1;
	private static final int MORE_SUCCESS = 2;
	private Dialog networkSettingDialog;
	private Dialog exitDialog;
	private String areaId="";//区域id
	private String typeId="";//行程类型id
	private String type="";
	private String scenicTypeId="";
	/**
	 * Day count sent as time; it stays "1", and price stays "500", when the activity starts
	 * without a TIME extra.
	 */
	private String times="1";//旅游时间
	private String price="500";//消费价格
	private int row = Constant.LIST_ROW_NUM;
	
	private Spinner mchoosearea;
	private Spinner mtourdays;
	private CheckBox gylvCb, rwjgCb, dsfqCb, xcxxCb, zrmjCb;
	private ArrayList<CheckBox> cbs;
	private String days;
	private String choosearea;
	private EditText mspendmoney;
	private Button msubmit;
	private View view;
	private PopupWindow popupWindow;
	private LayoutInflater layoutInflater;
	LinearLayout customtour_layout;
	 /**
	  * Display height in pixels, read at the end of onCreate; initPOP sizes the popup to half of
	  * it, so a height of 1920 gives a 960-pixel popup.
	  */
	 private int screenHeight;
	/**
	 * Intent extra keys shared with CustomTourActivity, which puts all four before starting this
	 * activity.
	 */
	public static final String AREAID = "AREAID";
	public static final String SCENICTYPEID = "SCENICTYPEID";
	public static final String TIME = "TIME";
	public static final String PRICE = "PRICE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加Activity到堆栈
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_customer_list);
		//初始化自定义标题栏
		title_main = (RelativeLayout) findViewById(R.id.custom_title_mainlayout);
		back_btn = (RelativeLayout) findViewById(R.id.custom_back);
		serach_btn = (Button) findViewById(R.id.custom_search);
		serach_btn.setVisibility(View.VISIBLE);
		mscenicspot_title_tv=(TextView) findViewById(R.id.custom_title_tv);
		mscenicspot_title_tv.setText("查询结果");

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		serach_btn.setOnClickListener(this);
		mTvList = new ArrayList<TextView>();
		lv = (XListView) this.findViewById(R.id.recommend_list);
		// Pull-up loading is switched off, matching the empty onLoadMore, so only pull-down
		// refresh reaches this activity through the listener.
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(this);
		page = 1;
		// Only the TIME key is tested; when it is present the other three are read as well, and a
		// missing area becomes an empty string rather than null.
		if (getIntent().hasExtra(TIME)) {
			areaId = getIntent().getStringExtra(AREAID) == null ? "" : getIntent().getStringExtra(AREAID);
			type = getIntent().getStringExtra(SCENICTYPEID);
			times = getIntent().getStringExtra(TIME);
			price = getIntent().getStringExtra(PRICE);
		}
		// Without a network the request is skipped and NetHelper.setNetworkMethod runs instead,
		// leaving the list empty until a refresh or a submitted search.
		if(NetHelper.checkNetWorkStatus(CustomListActivity.this)){
			//实际数据加载
			loadRecommend(areaId,type,times,price);
		}else{
			NetHelper.setNetworkMethod(CustomListActivity.this);
		}
		DisplayMetrics dm = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(dm);
	     screenHeight = dm.heightPixels;
	}
	
	/**
	 * 加载列表数据
	 */
	private void loadRecommend(String areaId, String scenicTypeId, String time, String price) {
		// The query goes into the param value as semicolon-separated key=value pairs with num
		// fixed at 10; area "a", an empty type, time 2 and price 300 give
		// param=areaId=a;scenicTypeId=;time=2;price=300;num=10.
		HttpUtils hu = new HttpUtils();

		Log.i("add", Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00620&param=areaId="+areaId+";scenicTypeId="+scenicTypeId+";time="+time+";price="+price+";num=10");
		hu.send(HttpRequest.HttpMethod.GET, Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00620&param=areaId="+areaId+";scenicTypeId="+scenicTypeId+";time="+time+";price="+price+";num=10", new RequestCallBack<String>() {
			@Override
			public void onStart() {
				ProgressDialogUtil.showProgressDialog(CustomListActivity.this, "正在加载数据...");
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(CustomListActivity.this, "加载推荐数据失败", Toast.LENGTH_SHORT).show();
				
				ProgressDialogUtil.dismissProgressDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog closes before parsing, so it also closes on malformed JSON; a
				// JSONException only prints its trace and leaves recList and the adapter as they
				// were.
				ProgressDialogUtil.dismissProgressDialog();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					// total is read before msg is checked, so a response without a total key goes
					// straight to the JSONException path.
					total = Integer.parseInt(json.getString("total"));
					String msg = json.getString("msg");
					if ("S000".equals(msg)) {
						// TypeToken keeps the generic element type so Gson builds CustomResultInfo
						// objects for the result array.
						Type listType = new TypeToken<List<CustomResultInfo>>() {}.getType();
						List<CustomResultInfo> recommendInfos = null;

						recommendInfos = new Gson().fromJson(json.getString("result"), listType);
						if(recommendInfos != null && recommendInfos.size() > 0){
							// A first page swaps in the new list and rebuilds the adapter; later
							// pages append in place and only notify the existing adapter.
							if (page == 1) {
								recList = recommendInfos;
								fillList();
							} else if (page > 1) {
								recList.addAll(recommendInfos);
								coustomTourAdapter.notifyDataSetChanged();
								lv.stopLoadMore();
							}
						}else {
							// This branch means "S000" came back with an empty or missing result
							// list. A first page then empties the list, so no earlier rows stay.
							if (page == 1) {
								recList = new ArrayList<CustomResultInfo>();
								fillList();
							}
							StringUtil.setToastMessage(CustomListActivity.this, StringUtil.showResultCodeString(msg));
						}
					} else {
						// No routes for this query (S111 and the like): a first page empties the list too.
						if (page == 1) {
							recList = new ArrayList<CustomResultInfo>();
							fillList();
						}
						Toast.makeText(CustomListActivity.this, "暂无推荐线路", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 填充列表数据
	 */
	private void fillList() {
		// A new adapter is built on every first-page load because recList may now be a different
		// list object from the one the old adapter held.
		coustomTourAdapter = new CustomTourAdapter(CustomListActivity.this, recList);
		lv.setAdapter(coustomTourAdapter);
		lv.stopRefresh();
		
		/**
		 * 列表中每项的点击事件
		 */
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i = new Intent(CustomListActivity.this, CustomDetailActivity.class);
				Log.e("listdebug",""+recList.size());
				// Item positions are one ahead of recList indexes, so position 1 opens index 0;
				// the route's file path goes to CustomDetailActivity under the url key.
				String path=recList.get(position - 1).getFilePath();
				i.putExtra("url", path);
				startActivity(i);
			}
		});
		
	}

	//下拉刷新完成更新上拉刷新时间
	private void onLoad() {
		// Called from onRefresh before the request is sent, so the header closes and the shown
		// time is when the pull happened, not when the response arrived.
		lv.stopRefresh();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		lv.setLatestRefreshTime(date);
		lv.showRefreshTime();
	}

	/**
	 * 下拉刷新操作
	 */
	@Override
	public void onRefresh() {
		// Resetting page to 1 makes the next response replace the list rather than append to it.
		page = 1;
		onLoad();
		if(NetHelper.checkNetWorkStatus(CustomListActivity.this)){
			//实际数据加载
			loadRecommend(areaId,type,times,price);
		}else{
			NetHelper.setNetworkMethod(CustomListActivity.this);
		}
		
	}

	/**
	 * 加载更多操作
	 */
	@Override
	public void onLoadMore() {
	}
	/**
	 * 初始化PopupWindow
	 */
	public void initPOP() {
		// A new view and PopupWindow are built on every call, so each press of the search button
		// starts with fresh filter widgets.
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.activity_customtour, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,	screenHeight/2);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			 public boolean onTouch(View v, MotionEvent event) {
	                // On ACTION_UP the release point is compared with the top of
	                // customtour_layout; a release above or below it dismisses the popup and
	                // clears the field, and every touch is consumed by returning true.
	                int height = view.findViewById(R.id.customtour_layout).getTop();
	                int y=(int) event.getY();
	                if(event.getAction()==MotionEvent.ACTION_UP){         
	                    if(y>height){
	                        popupWindow.dismiss();
	                        popupWindow = null;
	                    }
	                    if(y<height){
	                        popupWindow.dismiss();
	                        popupWindow = null;
	                    }
	                }          
	                return true;
		}});
		customtour_layout = (LinearLayout) view.findViewById(R.id.customtour_layout);
		mtourdays = (Spinner) view.findViewById(R.id.tourtime);
		mspendmoney = (EditText) view.findViewById(R.id.spendmoney);
		cbs = new ArrayList<CheckBox>();
		gylvCb = (CheckBox) view.findViewById(R.id.tourism_gyly);
		cbs.add(gylvCb);
		rwjgCb = (CheckBox) view.findViewById(R.id.tourism_rwjg);
		cbs.add(rwjgCb);
		dsfqCb = (CheckBox) view.findViewById(R.id.tourism_dsfq);
		cbs.add(dsfqCb);
		xcxxCb = (CheckBox) view.findViewById(R.id.tourism_xcxx);
		cbs.add(xcxxCb);
		zrmjCb = (CheckBox) view.findViewById(R.id.tourism_zrmj);
		cbs.add(zrmjCb);
		mchoosearea = (Spinner) view.findViewById(R.id.choosearea);
		msubmit = (Button) view.findViewById(R.id.iv_submit);

		// Area names fill the spinner; the listener maps the chosen name back to a code through
		// the index-aligned areacodes array.
		String[] areas = getResources().getStringArray(R.array.masareas);
		ArrayAdapter<String> _AdapterArea = new ArrayAdapter<String>(this,
				R.layout.spinner_item, areas);
		mchoosearea.setAdapter(_AdapterArea);
		mchoosearea.setOnItemSelectedListener(spinnerSelectListener);

		String[] days = getResources().getStringArray(R.array.days);
		ArrayAdapter<String> _Adapterday = new ArrayAdapter<String>(this,
				R.layout.spinner_item, days);
		mtourdays.setAdapter(_Adapterday);
		mtourdays.setOnItemSelectedListener(spinnerSelectListener);

		msubmit.setOnClickListener(this);
		
		// The back key closes the popup and clears the field; returning true consumes every key
		// sent to this layout, not only back.
		customtour_layout.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * Type ids in the same order as the checkboxes added to cbs in initPOP, so index i of one
	 * matches index i of the other.
	 */
	private String[] typeIds=new String[]{"ff80808146f62a360146f669bf2f002b"
			,"5c3260dc4742cb08014742ef49bd0008"
			,"5c3260dc4743101b014743147c3d0005"
			,"5c3260dc474322360147432dbbdb001d"
			,"5c3260dc474337800147434c66660029"};

	/**
	 * Shared by both spinners and told apart by view id; it writes times or areaId, which the next
	 * loadRecommend call sends.
	 */
	private AdapterView.OnItemSelectedListener spinnerSelectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			switch (parent.getId()) {
			case R.id.tourtime:
				days = mtourdays.getSelectedItem().toString();
				// Only these three labels are mapped; any other day label leaves times at its
				// previous value.
				if (days.equals("1日游")) {
					times="1";
				} else if (days.equals("2日游")) {
					times="2";
				} else if (days.equals("3日游")) {
					times="3";
				}
				break;
			case R.id.choosearea:
				String[] areas = getResources().getStringArray(R.array.masareas);
				String[] areacodes = getResources().getStringArray(R.array.areacodes);
				choosearea=mchoosearea.getSelectedItem().toString();
				// Linear search over the parallel arrays; with no match areaId keeps its previous
				// value, and with duplicate names the last match wins.
				for (int i = 0; i < areas.length; i++) {
					if(areas[i].equals(choosearea)){
						areaId=areacodes[i];
					}
				}
				break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.custom_search:
				initPOP();
				popupWindow.showAsDropDown(findViewById(R.id.custom_title_mainlayout));
				break;
			case R.id.iv_submit:
				// An empty price field is sent as "0".
				price = mspendmoney.getText().toString();
				if (TextUtils.isEmpty(price)) {
					price = "0";
				}
				ArrayList<String> types=new ArrayList<String>();
				for (int i = 0; i < cbs.size(); i++) {
					CheckBox cb = cbs.get(i);
					if (cb.isChecked()) {
						types.add(typeIds[i]);
					} 
                }
				// No box or every box checked sends an empty type; otherwise the ids are
				// comma-joined, so the first and third boxes give typeIds[0] + "," + typeIds[2].
				if(types.size()!=0&&cbs.size()!=types.size()){
					type="";
					for (int i = 0; i < types.size(); i++) {
						if(i!=0){
							type+=","+types.get(i);
						}else{
							type+=types.get(i);
						}
					}
				}else{
					type="";
				}
				
				//列表刷新
				popupWindow.dismiss();
				loadRecommend(areaId,type,times,price);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate so the application's activity stack drops this
		// instance.
		application.removeActivity(this);
		super.onDestroy();
	}
}
