/*
 * Base activity that turns a subclass's tab list into one Fragment per tab inside a ViewPager,
 * with a TitleIndicator kept in step. The subclass supplies the layout, sets up its own views in
 * init and fills the list in supplyTabs. onCreate then builds the fragments, connects the adapter
 * and indicator, and opens the returned tab. Page callbacks pass scroll offsets and selections to
 * the indicator and keep track of the current tab.
 */
package com.ralviria.maszhly.view.indicatorFragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题指示器的多Fragment页面基类。
 * onCreate sets the layout of getMainViewResId(), then calls init(), then supplyTabs(); each tab's
 * Fragment gets the tab's data in its arguments under "id". The layout holds a ViewPager R.id.pager
 * under a TitleIndicator R.id.pagerindicator. A list of no tabs leaves the pager empty.
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {

	private int mCurrentTab = 0;
	private ViewPager mPager;
	private TitleIndicator mIndicator;
	private ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getMainViewResId());
		init();
		// The returned index is used both to set up the indicator and as the pager's first page,
		// so it should be a valid position in mTabs.
		mCurrentTab = supplyTabs(mTabs);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (TabInfo tab : mTabs) {
			Bundle args = new Bundle();
			// A tab with null data gets an empty Bundle, so its Fragment finds no "id" list.
			if (tab.data != null) {
				ArrayList<Parcelable> items = new ArrayList<Parcelable>();
				for (Object item : tab.data) {
					// Every item must be Parcelable, AbTopic for example, or this cast throws
					// ClassCastException.
					items.add((Parcelable) item);
				}
				args.putParcelableArrayList("id", items);
			}
			// Fragment.instantiate needs the tab's class to have a public no-argument constructor.
			fragments.add(Fragment.instantiate(this, tab.clss.getName(), args));
		}
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		mPager.setOnPageChangeListener(this);
		mIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
		mIndicator.init(mCurrentTab, mTabs, mPager);
		// Opens the start tab only once the adapter, the listener and the indicator are all in
		// place.
		mPager.setCurrentItem(mCurrentTab);
	}

	/** 当前页的序号 */
	public int getmCurrentTab() {
		return mCurrentTab;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mIndicator.onScrolled(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps mCurrentTab on the page the user selected, which is what getmCurrentTab returns.
		mCurrentTab = position;
		mIndicator.onSwitched(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 返回主布局，须含 R.id.pager 和 R.id.pagerindicator */
	protected abstract int getMainViewResId();

	/** 初始化控件，在 supplyTabs 之前调用 */
	protected abstract void init();

	/** 填充页签，返回初始页的序号 */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	/** 一个页签：序号、标题、Fragment类和交给它的数据 */
	public static class TabInfo {
		final int id;
		final String name;
		final Class<? extends Fragment> clss;
		final List<?> data;

		public TabInfo(int id, String name, Class<? extends Fragment> clss, List<?> data) {
			this.id = id;
			this.name = name;
			this.clss = clss;
			this.data = data;
		}
	}
}
