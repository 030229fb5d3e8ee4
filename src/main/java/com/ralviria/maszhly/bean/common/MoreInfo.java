/*
 * Pairs an icon with its title for one entry on the more page. Both are fixed at construction,
 * since there are no setters.
 */
package com.ralviria.maszhly.bean.common;

import android.graphics.drawable.Drawable;

/**
 * @description：更多页的一项MoreInfo, an icon and its title
 * @ClassName: MoreInfo
 * 
 */
public class MoreInfo {

	private Drawable drawable;
	private CharSequence title;

	public MoreInfo(Drawable drawable, CharSequence title) {
		this.drawable = drawable;
		this.title = title;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public CharSequence getTitle() {
		return title;
	}
}
