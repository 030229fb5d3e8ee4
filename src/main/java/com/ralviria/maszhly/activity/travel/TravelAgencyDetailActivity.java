/*
 * Shows one travel agency's details: a paged picture carousel with dot indicators, the
 * description, the phone number, the address and the list of its routes. init reads the
 * TravelAgency passed as the "msg" extra. getAndShowPics and getAndShowContent then query
 * TravelSql by the agency id and fill the views. The phone line dials through a confirmation
 * dialog; when the number field holds several comma-separated numbers, a chooser is shown first.
 * Tapping a route opens TravelLineDetailActivity with the route's attachment path as the "url"
 * extra.
 */
package com.ralviria.maszhly.activity.travel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.PhoneAdapter;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.db.scenic.Attachment;
import com.ralviria.maszhly.bean.db.travel.TravelAgency;
import com.ralviria.maszhly.db.TravelSql;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.ralviria.maszhly.view.ListViewForScrollView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelAgencyDetailActivity extends Activity implements
		View.OnClickListener {

	private TripApplication application;

	/**
	 * Carousel pages, one ImageView per picture; the pager adapter reads this list directly, by
	 * index.
	 */
	private List<View> views;
	/** 轮播指示点的集合 */
	private List<ImageView> iViews;
	private RelativeLayout picRLyt;
	/** 轮播图容器 */
	private ViewPager viewPager;
	/** 标题 */
	private TextView titleTv;
	/** 返回按钮 */
	private RelativeLayout btnBack;
	/** 自身的数据 */
	private TravelAgency ta;
	/** 详情 */
	private TextView detailTv;
	/** 电话号码 */
	private TextView phoneTv;
	/** 地址 */
	private TextView addressTv;
	/** 线路相关 */
	private RelativeLayout lineRlyt;
	/** 线路列表 */
	private ListViewForScrollView lineLv;
	/** 数据库帮助类 */
	private TravelSql ts;
	/** 线路集合 */
	private List<Attachment> lines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.travel_agency_detail);

		ts = new TravelSql(this);

		init();
	}

	/** 初始化UI */
	public void init() {
		// Requires the "msg" extra, because every later step reads ta.
		ta = (TravelAgency) getIntent().getSerializableExtra("msg");

		titleTv = (TextView) findViewById(R.id.travel_title_tv);
		titleTv.setText("旅行社详情");

		btnBack = (RelativeLayout) findViewById(R.id.travel_back);
		btnBack.setOnClickListener(this);

		picRLyt = (RelativeLayout) findViewById(R.id.travel_pic);
		viewPager = (ViewPager) findViewById(R.id.travel_viewpager);
		detailTv = (TextView) findViewById(R.id.travel_detail);
		phoneTv = (TextView) findViewById(R.id.travel_phone);
		addressTv = (TextView) findViewById(R.id.travel_address);
		lineRlyt = (RelativeLayout) findViewById(R.id.travel_line);
		lineLv = (ListViewForScrollView) findViewById(R.id.travel_line_list);
		
		ScrollView sv = (ScrollView)findViewById(R.id.travel_scroll);
		// Asks the scroll view to start at the top before the content below is filled in.
		sv.smoothScrollTo(0, 0);

		// 获取并显示轮播图
		getAndShowPics();

		// 显示与旅行社相关的内容
		getAndShowContent();
	}

	/** 显示与旅行社相关的内容 */
	private void getAndShowContent() {
		// Each text field is set only when its value is non-empty; otherwise the view keeps
		// whatever text the layout gives it.
		if (!TextUtils.isEmpty(ta.getBackup())) { //详情
			detailTv.setText(ta.getBackup());
		}
		if (!TextUtils.isEmpty(ta.getMobileNo())) { //电话
			phoneTv.setText("电话：" + ta.getMobileNo());
			// The click listener is set only when a number exists, so onClick's phone case always
			// reads a non-empty mobile number.
			phoneTv.setOnClickListener(this);
		}
		if (!TextUtils.isEmpty(ta.getAddress())) { //地址
			addressTv.setText("地址：" + ta.getAddress());
		}
		lines = ts.findAllLinesByTravelId(ta.getId());
		// With no routes, a black 16sp placeholder is added beside the list and made its empty
		// view, so the placeholder shows in place of the list.
		if (lines == null || lines.size() == 0) {
			TextView tv = new TextView(this);
			tv.setText("暂无线路介绍,敬请期待");
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16f);
			((ViewGroup) lineLv.getParent()).addView(tv);
			lineLv.setEmptyView(tv);
		} else {
			String[] items = new String[lines.size()];
			for (int i = 0; i < items.length; i++) {
				// Row i shows route i with a prefix. This list has no header, so the click
				// position indexes lines directly.
				items[i] = "线路：" + lines.get(i).getAttaName();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.travel_line_list_item, items);
			lineLv.setAdapter(adapter);
			
			lineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(
							TravelAgencyDetailActivity.this,
							TravelLineDetailActivity.class);
					// Passes the route's relative attachment path; TravelLineDetailActivity
					// resolves it against the offline directory or the server.
					intent.putExtra("url", lines.get(position).getAttaPath());
					startActivity(intent);
				}
			});
		}
	}

	/** 显示轮播图 */
	public void getAndShowPics() {
		List<Pic> pics = ts.findAllPicsByTravelId(ta.getId());
		// The lists are created on first use and only appended to, so page i and dot i stay paired
		// by index.
		if (views == null) {
			views = new ArrayList<View>();
		}
		if (iViews == null) {
			iViews = new ArrayList<ImageView>();
		}
		if (pics != null && pics.size() > 0) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.travel_agency_detail_viewpager_index_layout);
			layout.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iconParams.leftMargin = 2;
			iconParams.rightMargin = 2;
			BitmapUtils bu = new BitmapUtils(this);
			// Builds page i and dot i together, so dot i always marks page i.
			for (int i = 0; i < pics.size(); i++) {
				ImageView imgView = new ImageView(this);
				imgView.setFocusable(false);
				imgView.setLayoutParams(imgParams);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String url = pics.get(i).getUrl();
				// An empty url still adds a page, which stays blank, so pages and dots keep the
				// same count.
				if (!TextUtils.isEmpty(url)) {
					// A copy under APP_PATH is preferred; otherwise the same relative path is
					// fetched from PROJECT_NAME. For example, pics/a.jpg loads APP_PATH +
					// pics/a.jpg when that file exists.
					if (FileUtil.checkFileExist(Constant.APP_PATH + url)) { //判断是否本地文件存在
						url = Constant.APP_PATH + url;
					}else{
						url = Constant.PROJECT_NAME + url;
					}
					bu.display(imgView, url);
				}
				views.add(imgView);

				ImageView iconView = new ImageView(this);
				iconView.setLayoutParams(iconParams);
				iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iconView.setFocusable(false);
				iconView.setBackgroundResource(R.drawable.viewpager_index_point);

				// Only the first dot starts selected, matching setCurrentItem(0) below.
				if (i == 0) {
					iconView.setSelected(true);
				} else {
					iconView.setSelected(false);
				}
				layout.addView(iconView);
				iViews.add(iconView);
			}
			// The adapter hands out the prebuilt views. isViewFromObject compares by identity
			// because instantiateItem returns the view itself as its key.
			viewPager.setAdapter(new PagerAdapter() {
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public int getCount() {
					return views.size();
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					// Removes the same view that instantiateItem added, so it can be added again
					// when the page returns.
					container.removeView(views.get(position));
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(views.get(position), 0);
					return views.get(position);
				}
			});
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Selects exactly the dot at the new position and clears all the others.
					for (int i = 0; i < iViews.size(); i++) {
						if (i == position) {
							iViews.get(i).setSelected(true);
						} else {
							iViews.get(i).setSelected(false);
						}
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			viewPager.setCurrentItem(0);
		} else {
			// With no pictures, the whole carousel area is hidden.
			picRLyt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.travel_phone:
			// A value such as "123,456" becomes two entries and opens the chooser; a single number
			// goes straight to the confirmation dialog. The split entries are trimmed later, in
			// phoneShow, when one is picked.
			String phone = ta.getMobileNo().trim();
			if (!TextUtils.isEmpty(phone)) {
				if (phone.contains(",")) {
					String[] strs = phone.split(",");
					ArrayList<String> phoneList = new ArrayList<String>();
					for (int i = 0; i < strs.length; i++) {
						phoneList.add(strs[i]);
					}
					phoneShow(phoneList);
				} else {
					call(phone);
				}
			}
			break;
		case R.id.travel_back:
			finish();
			break;
		}
	}

	/**
	 * Asks for confirmation before dialing. The positive button starts the call; the negative
	 * button only closes the dialog.
	 */
	private void call(final String phone){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				TravelAgencyDetailActivity.this);
				builder.setTitle("拨打电话");
				builder.setMessage("是否拨打电话?");
				builder.setPositiveButton(R.string.btn_positive,
				        new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog,
				                    int which) {
				                // 拨打电话
				            	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				            			+ phone));
				            	// ACTION_CALL dials the tel: URI directly once the user confirms.
				            	startActivity(intent);
				            }
				        });
				builder.setNegativeButton(R.string.btn_negative,
				        new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog,
				                    int which) {
				                dialog.dismiss();
				            }
				        });
				builder.show();
	}
	
	/**
	 * Lists the numbers in a dialog built from dialog_phone and PhoneAdapter. Picking one trims
	 * it, hands it to call for confirmation and closes this list, so the confirmation dialog
	 * follows the chooser.
	 */
	private void phoneShow(final ArrayList<String> phoneList) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				TravelAgencyDetailActivity.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		View layout = inflater.inflate(R.layout.dialog_phone,
				(ViewGroup) findViewById(R.id.layout_myview));

		ListView phoneView = (ListView) layout.findViewById(R.id.mylistview);
		PhoneAdapter adapter = new PhoneAdapter(TravelAgencyDetailActivity.this,
				phoneList);
		phoneView.setAdapter(adapter);

		builder.setView(layout);
		// The item listener is attached after show(); it only needs to be in place before the
		// first tap.
		final Dialog alertDialog = builder.create();
		alertDialog.show();

		// 列表中某一项的点击事件
		phoneView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final String phone = phoneList.get(position).trim();
				call(phone);
				alertDialog.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Removes the screen from the application's activity list that onCreate added it to.
		application.removeActivity(this);
		super.onDestroy();
	}

}
