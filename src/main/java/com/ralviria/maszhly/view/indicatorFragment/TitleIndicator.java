/*
 * Draws one row of equal-width tab titles with a footer line and a sliding triangle, and turns
 * taps into page changes. init copies the tab names and keeps the ViewPager. onScrolled and
 * onSwitched then update the shared currentTab and offset fields and repaint. onDraw reads those
 * two fields to pick the highlighted title and place the triangle. onTouchEvent maps a tap to a
 * tab index and calls setCurrentItem on the kept pager, so taps fall through to the default
 * handling until init has run.
 */
package com.ralviria.maszhly.view.indicatorFragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ralviria.maszhly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签标题指示器：各页签等宽排开，选中的标题用选中色和选中字号，底部一条线，当前页签下有一个三角，
 * 随ViewPager滑动。点击标题切换ViewPager。
 */
public class TitleIndicator extends View {

	/**
	 * State set passed to getColorForState for the highlighted title; the other titles use
	 * EMPTY_STATE_SET, so one color list supplies both shades.
	 */
	private static final int[] SELECTED = { android.R.attr.state_selected };

	private List<String> titles = new ArrayList<String>();
	private ViewPager pager;
	private int currentTab = 0;
	/** 当前页与下一页之间滑过的比例 */
	private float offset = 0;

	private ColorStateList textColor;
	private float textSizeNormal;
	private float textSizeSelected;
	private float titlePadding;
	private float clipPadding;
	private float footerLineHeight;
	private float footerTriangleHeight;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path triangle = new Path();

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleIndicator);
		textColor = a.getColorStateList(R.styleable.TitleIndicator_textColor);
		// Falls back to the app's tab_indicator_text list when the layout sets no textColor.
		if (textColor == null) {
			textColor = getResources().getColorStateList(R.color.tab_indicator_text);
		}
		textSizeNormal = a.getDimension(R.styleable.TitleIndicator_textSizeNormal, dimen(TypedValue.COMPLEX_UNIT_SP, 15));
		textSizeSelected = a.getDimension(R.styleable.TitleIndicator_textSizeSelected, dimen(TypedValue.COMPLEX_UNIT_SP, 17));
		titlePadding = a.getDimension(R.styleable.TitleIndicator_titlePadding, dimen(TypedValue.COMPLEX_UNIT_DIP, 10));
		clipPadding = a.getDimension(R.styleable.TitleIndicator_clipPadding, dimen(TypedValue.COMPLEX_UNIT_DIP, 4));
		footerLineHeight = a.getDimension(R.styleable.TitleIndicator_footerLineHeight, dimen(TypedValue.COMPLEX_UNIT_DIP, 2));
		footerTriangleHeight = a.getDimension(R.styleable.TitleIndicator_footerTriangleHeight, dimen(TypedValue.COMPLEX_UNIT_DIP, 6));
		footerPaint.setColor(a.getColor(R.styleable.TitleIndicator_footerColor,
				getResources().getColor(R.color.tab_indicator_text_selected)));
		// The TypedArray must be recycled once every attribute is read, and no reads follow this
		// line.
		a.recycle();
	}

	/**
	 * Converts a value in the given unit to pixels for this screen, e.g. 10 dip at density 2 gives
	 * 20 px.
	 */
	private float dimen(int unit, float value) {
		return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
	}

	/** 设置页签与ViewPager，startPos为初始选中的页签 */
	void init(int startPos, List<IndicatorFragmentActivity.TabInfo> tabs, ViewPager pager) {
		// Cleared first so a second init replaces the titles instead of appending to them.
		titles.clear();
		for (IndicatorFragmentActivity.TabInfo tab : tabs) {
			titles.add(tab.name);
		}
		this.pager = pager;
		currentTab = startPos;
		offset = 0;
		requestLayout();
		invalidate();
	}

	/** ViewPager滑动时随之移动三角 */
	void onScrolled(int position, float positionOffset) {
		// positionOffset runs from 0 to 1 as the page slides from position toward position + 1.
		currentTab = position;
		offset = positionOffset;
		invalidate();
	}

	/** 切换到某页签 */
	void onSwitched(int position) {
		currentTab = position;
		offset = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(textSizeSelected);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent + 2 * titlePadding + footerTriangleHeight + footerLineHeight);
		// The width is whatever the parent allows, while resolveSize keeps the computed height
		// unless the spec is exact or smaller.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = titles.size();
		if (count == 0) {
			return;
		}
		// e.g. 720 px and 3 titles give tabs 240 px wide.
		float tabWidth = getWidth() / (float) count;
		float bottom = getHeight() - footerLineHeight;
		// Midline of the band above the triangle; bottom is the top edge of the footer line.
		float textCenterY = (bottom - footerTriangleHeight) / 2;
		// The highlight moves to the next tab once the slide passes halfway: currentTab 1 with
		// offset 0.6 highlights tab 2.
		int selected = offset > 0.5f ? currentTab + 1 : currentTab;
		for (int i = 0; i < count; i++) {
			boolean isSelected = i == selected;
			textPaint.setTextSize(isSelected ? textSizeSelected : textSizeNormal);
			textPaint.setColor(textColor.getColorForState(isSelected ? SELECTED : EMPTY_STATE_SET,
					textColor.getDefaultColor()));
			String title = titles.get(i) == null ? "" : titles.get(i);
			// Centres the text in its tab: tab 1 of width 240 with a 100 px title starts at 240 +
			// 70 = 310.
			float x = tabWidth * i + (tabWidth - textPaint.measureText(title)) / 2;
			// Shifts the baseline so the glyph box from ascent to descent is centred on
			// textCenterY.
			float y = textCenterY - (textPaint.descent() + textPaint.ascent()) / 2;
			// 标题过长时裁在本页签内
			canvas.save();
			// save and restore keep each tab's clip from narrowing the next one; the clip is inset
			// by clipPadding on both sides and stops above the footer line.
			canvas.clipRect(tabWidth * i + clipPadding, 0, tabWidth * (i + 1) - clipPadding, bottom);
			canvas.drawText(title, x, y, textPaint);
			canvas.restore();
		}
		canvas.drawRect(0, bottom, getWidth(), getHeight(), footerPaint);
		// The triangle tracks the slide continuously: tab 1 at offset 0.5 with 240 px tabs centres
		// it at 240 × 1.5 + 120 = 480.
		float center = tabWidth * (currentTab + offset) + tabWidth / 2;
		triangle.reset();
		// The base is twice footerTriangleHeight wide and sits on the footer line, with the apex
		// pointing up.
		triangle.moveTo(center - footerTriangleHeight, bottom);
		triangle.lineTo(center + footerTriangleHeight, bottom);
		triangle.lineTo(center, bottom - footerTriangleHeight);
		triangle.close();
		canvas.drawPath(triangle, footerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (titles.isEmpty() || pager == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Tab under the finger: x 500 over 240 px tabs gives index 2, and the range check
			// drops an x at or past the right edge.
			int index = (int) (event.getX() / (getWidth() / (float) titles.size()));
			if (index >= 0 && index < titles.size()) {
				pager.setCurrentItem(index);
			}
		}
		// Consuming every event, ACTION_DOWN included, is what makes the view receive the later
		// ACTION_UP.
		return true;
	}
}
