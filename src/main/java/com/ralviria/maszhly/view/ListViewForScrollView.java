/*
 * ListView for use inside a scrolling parent. onMeasure swaps the height spec for a very large
 * AT_MOST bound, so the list reports the sum of all its rows.
 */
package com.ralviria.maszhly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 用于ScrollView中的ListView：测量出全部行的高度，不再自己滚动。
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size lets ListView measure every row
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MAX_VALUE >> 2 is used because a MeasureSpec holds the size in its low 30 bits and the
		// mode in the top two.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
