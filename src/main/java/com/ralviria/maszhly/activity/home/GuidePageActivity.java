/*
 * First-run guide that pages through four screens in a ViewPager and then opens the home screen.
 * init builds the page list: three full-screen images plus an inflated last page with a start
 * button. The adapter serves pages from that list. A page-change listener moves the highlighted
 * dot among four indicator images. The start button stores a preference flag, starts HomeActivity
 * and finishes this activity.
 */
package com.ralviria.maszhly.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.PreferenceUtil;

import java.util.ArrayList;

public class GuidePageActivity extends Activity{
	private ViewPager mViewPager;
	/**
	 * One indicator dot per page, from page 0 to page 3.
	 */
	private ImageView mPage0,mPage1,mPage2,mPage3;

	/**
	 * Page views in display order, shared with the adapter, so they must be filled before
	 * setAdapter.
	 */
	private ArrayList<View> views=new ArrayList<View>();
	/**
	 * Four drawables, but only the first three become image pages; the fourth slot is taken by the
	 * guide_page4 layout.
	 */
	private int[] guidePage = new int[] { R.drawable.guidepage01,R.drawable.guidepage02,R.drawable.guidepage03,R.drawable.guidepage04};

	private PagerAdapter mPagerAdapter=new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity check, because instantiateItem returns the page view itself as its key.
			return arg0==arg1;
		}
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position));
			return views.get(position);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidepage_viewpager);
		init();
	}

	private void init(){
		mViewPager=(ViewPager) findViewById(R.id.viewpager);
		// Stops one short of the array: with four drawables it builds pages 0 to 2.
		for (int i = 0; i < guidePage.length-1; i++) {
			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams linearParams  = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, // 宽度
					LayoutParams.MATCH_PARENT);
			img.setLayoutParams(linearParams);
			img.setBackgroundResource(guidePage[i]);
			views.add(img);
		}

		View view=LayoutInflater.from(this).inflate(R.layout.guide_page4, null);
		Button startBtn=(Button) view.findViewById(R.id.startBtn);
		startBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setHasGuidedAndNext();

			}
		});
		// Appended last, so views.size() is 4, one page for each indicator dot.
		views.add(view);
		mPage0=(ImageView) findViewById(R.id.page0);
		mPage1=(ImageView) findViewById(R.id.page1);
		mPage2=(ImageView) findViewById(R.id.page2);
		mPage3=(ImageView) findViewById(R.id.page3);
		// The adapter is attached only after views is complete, because getCount reads its size.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private void setHasGuidedAndNext() {
		// Writes false under the key "首次登录". finish then removes the guide from the back stack, so
		// Back from the home screen does not return to it.
		new PreferenceUtil(this).putBoolean("首次登录", false);
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 滑动后的图
		 */
		@Override
		public void onPageSelected(int index) {
			// The selected index gets the dian2 image and the other three get dian1; any index
			// outside 0 to 3 leaves the dots as they are.
			switch (index) {
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.dian2));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage3.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				break;
			case 1:
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.dian2));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage3.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				break;
			case 2:
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.dian2));
				mPage3.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				break;
			case 3:
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.dian1));
				mPage3.setImageDrawable(getResources().getDrawable(R.drawable.dian2));
				break;
			default:
				break;
			}	
		}
	}
}
