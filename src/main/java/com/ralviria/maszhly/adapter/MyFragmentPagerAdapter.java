/*
 * A FragmentPagerAdapter that serves a fixed list of fragments by index. Its page count is the
 * list size.
 */
package com.ralviria.maszhly.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment 列表的 ViewPager 适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentsList;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so it must not change without notifying the pager.
		this.fragmentsList = fragments;
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}
}
