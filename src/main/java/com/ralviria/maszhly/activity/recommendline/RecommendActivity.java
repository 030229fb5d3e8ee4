/*
 * Shows the recommended-route list read from the local database in an XListView, with a
 * three-column filter bar and a search popup that both narrow the list through RecommendAdapter.
 * onCreate measures the screen width and opens the two database helpers, then init builds the list
 * before the filter bar, because the filter callbacks call into recommendAdapter. Pull-to-refresh
 * sends the latest local update times to the server and writes the returned changes through
 * RecommendLineSql.updateDiff. It then rebuilds both the list and the bar from the database. The
 * pending HTTP request is kept in a field so onDestroy can cancel it.
 */
package com.ralviria.maszhly.activity.recommendline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.RecommendAdapter;
import com.ralviria.maszhly.bean.common.RecommendInfo;
import com.ralviria.maszhly.bean.db.recommendline.LineType;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.db.RecommendLineSql;
import com.ralviria.maszhly.db.ScenicSql;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.ralviria.maszhly.view.XListView;
import com.ralviria.maszhly.view.XListView.IXListViewListener;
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
 * 推荐线路Activity
 */
public class RecommendActivity extends Activity implements OnClickListener, IXListViewListener{
	
	/**
	 * Kept so the activity can register itself in onCreate and remove itself in onDestroy.
	 */
	private TripApplication application;
	private RecommendLineSql reLineSql;
	private RelativeLayout back_btn;
	private Button search_btn, search_btn1;//查询按钮
	private XListView lv;//显示列表
	private RecommendAdapter recommendAdapter;
	/**
	 * Replaced by a new list from the database each time fillList runs, so after a refresh the
	 * adapter holds a fresh list.
	 */
	private List<RecommendInfo> recList;//推荐线路列表
	
	private EditText search_edit;//推荐线路搜索框
	private ImageView delete_img;//删除按钮
	private LayoutInflater layoutInflater;
	private View view;
	private PopupWindow popupWindow;//搜索框弹出窗
	private LinearLayout selectLlyt;//选择Layout区域
	private List<TextView> mTvList;//筛选栏文字列表(主题类别，按天数，按区域)
	private List<LineType> themeTypes;//主题类别选项列表
	private List<LineType> dayTypes;//按天数选项列表
	private List<Area> areaTypes;//按景区选项列表
	private ScenicSql scenicSql;
	/**
	 * Used to make each filter dropdown one third of the screen wide, e.g. 360 px on a 1080 px
	 * display.
	 */
	private int screenWidth;//屏幕宽度
	/**
	 * Holds the latest refresh request; onDestroy cancels it if it is still running so no callback
	 * reaches a finished activity.
	 */
	private HttpHandler<String> handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);//添加Activity到栈中
		setContentView(R.layout.activity_recommend);
		//获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		scenicSql = new ScenicSql(this);
		reLineSql = new RecommendLineSql(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		back_btn = (RelativeLayout) findViewById(R.id.recommend_back);
		search_btn = (Button) findViewById(R.id.recommend_search);
		back_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		mTvList = new ArrayList<>();
		lv = (XListView) findViewById(R.id.recommend_list);		
		lv.setPullLoadEnable(false);	//禁用加载更多
		lv.setXListViewListener(this);	//添加刷新监听事件
		selectLlyt = (LinearLayout) findViewById(R.id.recomend_select);		
		// fillList must run before fillSpinner, because the dropdown item clicks call
		// recommendAdapter, which fillList creates.
		fillList();
		fillSpinner();
	}
	
	/**
	 * 选择栏的填充数据及设置监听事件
	 */
	private void fillSpinner() {
		// The index of each string in this array picks its dropdown: 0 shows theme types, 1 day
		// types, 2 areas; only these three indexes get an adapter.
		String[] typeList = getResources().getStringArray(R.array.recommendline_select_types);//从values的strings设置中获取字符串数组资源
		themeTypes = reLineSql.findAllThemeTypes();//获取当前数据库中所有主题类型
		dayTypes = reLineSql.findAllDayTypes();//获取当前数据库中所有天数类型
		areaTypes = scenicSql.findAllAreas();//获取当前数据库中所有景区类型
		// With a missing or empty array no labels are added and the bar stays empty, though the
		// three option lists are still loaded.
		if(typeList != null && typeList.length > 0){
			// Dividers are 1 px wide and full height; labels have width 0 and weight 1, so they
			// share the bar's width equally.
			LayoutParams linearParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
			LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
			textParams.setMargins(2, 2, 2, 2);
			linearParams.setMargins(0, 2, 0, 2);
			Drawable img = getResources().getDrawable(R.drawable.arrow_drop_down);
			for (int i = 0; i < typeList.length; i++) {
				// Copied into a final local so the click listeners below can capture which column
				// was tapped.
				final int type = i;
				TextView tv = new TextView(this);
				tv.setLayoutParams(textParams);
				tv.setGravity(Gravity.CENTER);
				tv.setLines(1);
				tv.setTextColor(Color.parseColor("#000000"));
				tv.setPadding(5, 5, 5, 5);
				tv.setTextSize(18);
				tv.getPaint().setFakeBoldText(true);//加粗
				tv.setText(typeList[i]);
				// Draws the arrow at half its minimum size; the same Drawable instance is set on
				// every label.
				img.setBounds(0, 0, img.getMinimumWidth()/2, img.getMinimumHeight()/2);
				tv.setCompoundDrawables(null, null, img, null);
				View v = new View(this);
				v.setLayoutParams(linearParams);
				v.setBackgroundResource(R.color.line);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new list and popup are built on every tap, so they always show the
						// current option lists.
						ListView lView = new ListView(RecommendActivity.this);
						lView.setBackgroundColor(Color.parseColor("#4c4c4c"));
						switch (type) {
						case 0:
							lView.setAdapter(new RouteAdapter(themeTypes));
							break;
						case 1:
							lView.setAdapter(new RouteAdapter(dayTypes));
							break;
						case 2:
							lView.setAdapter(new RouteAdapter(areaTypes, true));
							break;
						}
						// The popup is focusable so it takes touches, and the empty background set
						// below lets a touch outside it dismiss it.
						final PopupWindow pWindow = new PopupWindow(lView, screenWidth/3, LayoutParams.WRAP_CONTENT, true);
						lView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								switch (type) {
								case 0:
									// The position indexes the same list the RouteAdapter shows,
									// so the two must stay the same list for the right item to be
									// picked.
									recommendAdapter.selectType(themeTypes.get(position));
									break;
								case 1:
									recommendAdapter.selectType(dayTypes.get(position));
									break;
								case 2:
									recommendAdapter.selectArea(areaTypes.get(position));
									break;
								}
								pWindow.dismiss();
							}
						});
						pWindow.setBackgroundDrawable(new BitmapDrawable());
						// Here v is the clicked label, since the listener parameter hides the
						// divider variable, so the dropdown opens under that label.
						pWindow.showAsDropDown(v);
					}
				});
				mTvList.add(tv);
				selectLlyt.addView(tv);
				// Dividers go only between labels: with three entries the bar reads label,
				// divider, label, divider, label.
				if(i<typeList.length-1)
					selectLlyt.addView(v);
			}
		}
	}

	/**
	 * 填充列表
	 */
	private void fillList() {
		// Reads every recommended route from the local database and binds a new adapter rather
		// than updating the old one.
		recList = reLineSql.findAllRecommendInfos();
		recommendAdapter = new RecommendAdapter(this, recList);
		lv.setAdapter(recommendAdapter);
	}
		
	/**
	 * 初始化查询弹出窗口
	 */
	public void initPOP(){
		// Builds a new popup and new view references on every call; onClick calls it each time the
		// search button is pressed, so popupWindow is non-null only from that call until a dismiss
		// sets it to null.
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		view = layoutInflater.inflate(R.layout.search_pop, null);
		//view相当于一个容器，将这个容器放入pop中
		popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		//设置popwin可以点击的一些方法
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//获取上方title的布局
				int height = view.findViewById(R.id.search_pop_layout).getTop();
				int y = (int) event.getY();
				//手指抬起时点击位置在布局上方或下方则关闭popwin
				if(event.getAction()==MotionEvent.ACTION_UP){			
					// Together the two checks dismiss on every finger release whose y differs from
					// the top of search_pop_layout; returning true consumes the touch.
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
			}
		});
		
		//查询项
		search_edit = (EditText) view.findViewById(R.id.search_pop_search_edit);
		delete_img = (ImageView) view.findViewById(R.id.search_pop_delete_img);
		search_btn1 = (Button) view.findViewById(R.id.search_pop_search_btn);	
		search_edit.setOnClickListener(this);
		delete_img.setOnClickListener(this);
		search_btn1.setOnClickListener(this);				
		//让删除键显现或者消失
		search_edit.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if(s.length()>0){
					delete_img.setVisibility(View.VISIBLE);
				}else{
					delete_img.setVisibility(View.GONE);
				}
			}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}		
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * 按钮点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommend_back:
			finish();
			break;
		case R.id.recommend_search://点击之后弹出查询框
			//初始化查询窗口
			initPOP();
			//显示
			popupWindow.showAsDropDown(v);		
			break;	
		case R.id.search_pop_search_btn://点击推荐线路查询按钮				
			// Requires initPOP to have run, because search_edit and popupWindow both come from the
			// popup.
			String search_content = search_edit.getText().toString();
			// Either way the popup is closed and the field cleared; only non-empty text reaches
			// recommendAdapter.search, while an empty box shows a toast instead.
			if(search_content.length()>0){
				popupWindow.dismiss();
				popupWindow = null;
				recommendAdapter.search(search_content);
			}else{
				popupWindow.dismiss();
				popupWindow = null;
				Toast.makeText(this, "输入字符不得小于一个", Toast.LENGTH_SHORT).show();
			}
			break;	
		case R.id.search_pop_delete_img://点击删除内容			
			if(search_edit.getText().toString().length()>0){
				search_edit.setText("");
			}		
			break;
		}
	}
	
	/**
	 * 完成刷新	
	 */			
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// onRefresh calls this before sending its request, so the header closes and records the
		// current time before the data arrives.
		lv.stopRefresh();
		//设置刷新时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");       
		String date = sDateFormat.format(new Date());		       
		lv.setLatestRefreshTime(date);
		lv.showRefreshTime();
	}

	/**
	 * 下拉刷新
	 */		
	@Override
	public void onRefresh() {
		// Without a network the refresh header is stopped at once and NetHelper.setNetworkMethod
		// is called; no request is sent.
		if(NetHelper.checkNetWorkStatus(this)){//检测网络状态
			onLoad();
			String updateTime = reLineSql.getLatestUpdateTime();//获取最新更新时间
			String typeUpdateTime = reLineSql.getTypeLatestUpdateTime();
			try {
				// Null times become empty strings so the query never carries the text null; the
				// Java platform requires UTF-8 support, so the catch is not expected to run.
				updateTime = URLEncoder.encode(updateTime == null ? "" : updateTime, "UTF-8");
				typeUpdateTime = URLEncoder.encode(typeUpdateTime == null ? "" : typeUpdateTime, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpUtils httpUtils = new HttpUtils();
			// 512 * 1000 = 512000, the size passed to the xUtils HTTP cache.
			httpUtils.configHttpCacheSize(512 * 1000);
			// Both times travel in one param value, e.g. param=upttime=<encoded
			// time>;typeUpttime=<encoded time>, and the response is read as the changes to apply
			// locally.
			handler = httpUtils.send(HttpRequest.HttpMethod.GET, Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00629&param="
					+"upttime="+updateTime
					+";typeUpttime="+typeUpdateTime, 
					new RequestCallBack<String>(){
				
						@Override
						public void onStart() {
							// The dialog opened here is closed on every later path: failure, a
							// code other than S000, no changes, applied changes and JSON errors.
							ProgressDialogUtil.showProgressDialog(RecommendActivity.this, "更新数据中，请稍候...");
						}

						@Override
						public void onFailure(HttpException exception, String message) {
							ProgressDialogUtil.dismissProgressDialog();
							Toast.makeText(RecommendActivity.this, "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							try {
								JSONObject jsonObj = new JSONObject(response.result);
								String msg = jsonObj.getString("msg");
								// Any other msg is turned into display text by
								// StringUtil.showResultCodeString.
								if("S000".equals(msg)){
									// getJSONArray throws if a key is absent, which lands in the
									// JSONException branch below.
									JSONArray lineList = jsonObj.getJSONArray("LineList");//线路信息表
									JSONArray lineTypeList = jsonObj.getJSONArray("LineTypeList");//线路分类表
									JSONArray lineTypeRel = jsonObj.getJSONArray("LineTypeRelList");//线路与分类的关系表
									JSONArray attachment = jsonObj.getJSONArray("attachList");
									// All four arrays empty means there is nothing to apply; if
									// any one has entries, all four are passed to updateDiff.
									if(lineTypeRel.length()==0 && lineList.length()==0 && lineTypeList.length()==0 && attachment.length()==0){
										ProgressDialogUtil.dismissProgressDialog();
										Toast.makeText(RecommendActivity.this, "内容已经是最新的了", Toast.LENGTH_SHORT).show();
									}else{
										//分别更新差异数据
										reLineSql.updateDiff(lineList, lineTypeList, lineTypeRel, attachment);
										//更新后重新绑定数据
										fillList();
										// fillSpinner only appends views, so the old labels and
										// dividers are removed first or the bar would show them
										// twice.
										selectLlyt.removeAllViews();
										fillSpinner();
										ProgressDialogUtil.dismissProgressDialog();
									}
								}else{
									ProgressDialogUtil.dismissProgressDialog();
									StringUtil.setToastMessage(RecommendActivity.this, StringUtil.showResultCodeString(msg));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ProgressDialogUtil.dismissProgressDialog();
								Toast.makeText(RecommendActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
							}
						}
			});
		}else{
			lv.stopRefresh();
			NetHelper.setNetworkMethod(this);
		}
	}
	
	/**
	 * Loading more is disabled in init, so this is left empty.
	 */
	@Override
	public void onLoadMore() {}

	//选择栏适配器
	private final class RouteAdapter extends BaseAdapter{
		
		private List<LineType> types;
		private List<Area> areas;
		private boolean isArea;
		
		public RouteAdapter(List<LineType> types){
			this.types = types;
			this.isArea = false;
		}
		
		public RouteAdapter(List<Area> areas, boolean isArea){
			this.areas = areas;
			this.isArea = isArea;//如果为按区域形式则为true
		}

		@Override
		public int getCount() {
			return isArea?areas.size():types.size();
		}

		@Override
		public Object getItem(int position) {
			return isArea?areas.get(position):types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is made on every call and convertView is never reused; each row shows
			// the area name or the type name.
			TextView tv = new TextView(RecommendActivity.this);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(18);
			tv.setPadding(15, 10, 15, 10);
			tv.setText(isArea?areas.get(position).getAreaname():types.get(position).getTypeName());
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			return tv;
		}
		
	}

	@Override
	protected void onDestroy() {
		// Cancels only a request that is still running, so its callbacks cannot touch the
		// destroyed activity.
		if(handler!=null && !handler.isCancelled())
			handler.cancel();
		application.removeActivity(this);
		super.onDestroy();
	}
}
