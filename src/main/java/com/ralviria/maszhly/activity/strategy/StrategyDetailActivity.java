/*
 * Shows one strategy entry received as a serializable "strategy" extra: its name as the title, its
 * brief, address and phone as HTML text, and a swipeable picture gallery with a row of index dots.
 * init reads the extra and fills the text fields, then calls getAndShowPics. That method builds
 * one ImageView and one dot per picture, hands the images to a PagerAdapter, and keeps the dots in
 * step through a page-change listener. When the extra or its Ambitus is null, the fields keep
 * their layout defaults and no pictures are loaded.
 */
package com.ralviria.maszhly.activity.strategy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.StrategyInfo;
import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略详细
 * 
 * 
 */
public class StrategyDetailActivity extends Activity implements View.OnClickListener {
	private TextView mTVTitle;
	private RelativeLayout viewLlyt;
	private ViewPager mViewPager;
	/**
	 * Gallery pages in picture order; the PagerAdapter reads and removes pages through this list.
	 */
	private List<View> views;
	/**
	 * Index dots, kept parallel to views: dot i is selected while page i is shown.
	 */
	private List<ImageView> iViews;// 界面跳动点
	private TextView mTVBrief, mTVAddress, mTVPhone;
	private StrategyInfo info;
	private TripApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_strategy_detail);
		init();
	}

	private void init() {
		info = (StrategyInfo) getIntent().getSerializableExtra("strategy");
		mTVTitle = (TextView) findViewById(R.id.strategy_title_tv);
		RelativeLayout mIVTopLeft = (RelativeLayout) findViewById(R.id.strategy_back);
		mIVTopLeft.setVisibility(View.VISIBLE);
		mIVTopLeft.setOnClickListener(this);
		viewLlyt = (RelativeLayout) findViewById(R.id.strategy_view_layout);
		mViewPager = (ViewPager) findViewById(R.id.strategy_viewpager);
		mTVBrief = (TextView) findViewById(R.id.strategy_brief);
		mTVAddress = (TextView) findViewById(R.id.strategy_address);
		mTVPhone = (TextView) findViewById(R.id.strategy_phone);
		// Both null checks guard the getters below. getAndShowPics is only reached through this
		// branch, so it can read info without checking it again.
		if (info != null && info.getAmbitus() != null) {
			Ambitus at = info.getAmbitus();
			String title = at.getAmbitusName();
			// A null or empty name is shown as an empty title.
			mTVTitle.setText(TextUtils.isEmpty(title) ? "" : title);
			setTextValue(mTVBrief, at.getBackup());
			setTextValue(mTVAddress, at.getAddress());
			setTextValue(mTVPhone, at.getMobileNo());
			getAndShowPics();
		}
	}

	/**
	 * 设置TextView的值，内部做了判空处理了
	 * 
	 * @param view
	 *            最终显示的TextView
	 * @param text
	 *            要显示的文本数据
	 */
	private void setTextValue(TextView view, String text) {
		// Null or empty text hides the view instead of leaving a blank row. Otherwise the text is
		// parsed as HTML, so markup in the stored fields is rendered.
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(Html.fromHtml(text));
		}
	}

	/**
	 * 获取图片并显示在ViewPager中
	 */
	private void getAndShowPics() {
		List<Pic> pics = info.getPics();
		if (pics != null && pics.size() > 0) {
			// The lists are created only if absent and otherwise reused, so calling this method
			// twice would append to them.
			if (views == null) {
				views = new ArrayList<View>();
			}
			if (iViews == null) {
				iViews = new ArrayList<ImageView>();
			}
			LinearLayout layout = (LinearLayout) findViewById(R.id.strategy_detail_viewpager_index_layout);
			layout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, leaving a 4-pixel gap between neighbouring dots.
			iconParams.leftMargin = 2;
			iconParams.rightMargin = 2;
			BitmapUtils bu = new BitmapUtils(this);
			for (int i = 0; i < pics.size(); i++) {
				ImageView imgView = new ImageView(this);
				imgView.setLayoutParams(imgParams);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String url = pics.get(i).getUrl();
				// A picture with an empty url still gets a blank page and a dot, which keeps views
				// and iViews the same length as pics.
				if (!TextUtils.isEmpty(url)) {
					// A local file under Constant.APP_PATH is preferred. For example, url "a.jpg"
					// becomes APP_PATH + "a.jpg" when that file exists, and PROJECT_NAME + "a.jpg"
					// otherwise.
					if (FileUtil.checkFileExist(Constant.APP_PATH + url)) {
						url = Constant.APP_PATH + url;
					} else {
						url = Constant.PROJECT_NAME + url;
					}
					bu.display(imgView, url);// xUtils的BitmapUtils
				}
				views.add(imgView);
				ImageView iconView = new ImageView(this);
				iconView.setLayoutParams(iconParams);
				iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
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
			mViewPager.setAdapter(new PagerAdapter() {

				public boolean isViewFromObject(View arg0, Object arg1) {
					// Each page's key object is the view itself, so an identity comparison is
					// enough.
					return arg0 == (arg1);
				}

				public int getCount() {
					return views.size();
				}

				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView(views.get(position));
				}

				public Object instantiateItem(ViewGroup container, int position) {
					// The view is inserted at index 0 of the container and returned as the key
					// that isViewFromObject compares.
					container.addView(views.get(position), 0);
					return views.get(position);
				}
			});
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int arg0) {
					// Every dot is visited so that only the one at the selected position stays on.
					// For example, with three pictures and page 2 selected, dots 0 and 1 are
					// cleared and dot 2 is set.
					for (int i = 0; i < iViews.size(); i++) {
						if (i == arg0) {
							iViews.get(i).setSelected(true);
						} else {
							iViews.get(i).setSelected(false);
						}
					}
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			mViewPager.setCurrentItem(0);
		} else {
			// With no pictures, the whole gallery area is hidden.
			viewLlyt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.strategy_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
