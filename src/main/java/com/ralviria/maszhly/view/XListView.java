/*
 * ListView with a stretchable header and footer, driven from onTouchEvent. During a drag, finger
 * movement divided by OFFSET_RADIO grows the header container's height at the top, or the footer's
 * bottom margin at the end. On release the header snaps to full height while refreshing, or else
 * to zero, and the footer margin resets. The refreshing and loading flags block repeat callbacks
 * until the owner calls stopRefresh or stopLoadMore, and load-more needs setPullLoadEnable(true).
 */
package com.ralviria.maszhly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralviria.maszhly.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The pull header is list position 0, so item positions are one ahead of the adapter's rows. Pulling
 * the header down past its full height and releasing calls onRefresh; tapping the footer, pulling
 * it up or scrolling to the end while load-more is on calls onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 手指移动距离与头/尾伸展距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离(px)松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * -1 means there is no drag baseline yet; it is reset on every action other than DOWN and
	 * MOVE.
	 */
	private float lastY = -1;
	private IXListViewListener listener;

	// header: its visible height is the height of headerContainer
	private LinearLayout headerContainer;
	private View headerContent;
	private View headerArrow;
	private ProgressBar headerProgressBar;
	private TextView headerHint;
	private TextView headerTime;
	private int headerState = STATE_NORMAL;
	private boolean refreshing = false;

	// footer
	private View footerContent;
	private ProgressBar footerProgressBar;
	private TextView footerHint;
	/**
	 * Off by default, so none of the three load-more triggers fires until it is enabled.
	 */
	private boolean pullLoadEnable = false;
	private boolean loading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		// An outer wrapper holds headerContainer so the container's own height can collapse it; it
		// starts at 0, which hides it.
		LinearLayout header = new LinearLayout(context);
		headerContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		header.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerContent = headerContainer.findViewById(R.id.xlistview_header_content);
		headerArrow = headerContainer.findViewById(R.id.xlistview_header_arrow);
		headerProgressBar = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
		// not selectable: a tap on the header gives no item click
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);

		// Registered through super so the list receives its own scroll states; an outside call to
		// setOnScrollListener would replace this listener.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** 开启或关闭加载更多，关闭时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			// Enabling also clears a load left running, so the footer goes back to its normal
			// hint.
			loading = false;
			setFooterState(STATE_NORMAL);
			footerContent.setVisibility(View.VISIBLE);
		} else {
			footerContent.setVisibility(View.GONE);
		}
	}

	/** 停止刷新，收起头部 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
		}
		setHeaderHeight(0);
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 设置最后一次刷新时间 */
	public void setLatestRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	/** 在头部显示刷新时间 */
	public void showRefreshTime() {
		headerTime.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE that arrives with no baseline starts from its own position, so its delta is
			// 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Header side: acts only while the top row is showing and either the header is already
			// open or the finger moves down. A 90 px downward drag adds 50 px of header.
			if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (headerHeight() + deltaY / OFFSET_RADIO));
				if (!refreshing) {
					// While a refresh runs, the header keeps its loading look however far it is
					// dragged.
					setHeaderState(headerHeight() > headerFullHeight() ? STATE_READY : STATE_NORMAL);
				}
				// Pins the list to the top so the drag stretches the header instead of scrolling
				// the rows.
				setSelection(0);
			} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerMargin() > 0 || deltaY < 0)) {
				// Footer side: the last position is visible and the footer is either already
				// stretched or the finger moves up. deltaY is negative then, so subtracting it
				// grows the margin: -90 px gives +50.
				setFooterMargin((int) (footerMargin() - deltaY / OFFSET_RADIO));
				setFooterState(footerMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			lastY = -1;
			// Releasing past the full header height starts one refresh; releasing again during
			// that refresh fires nothing more.
			if (!refreshing && headerHeight() > headerFullHeight()) {
				refreshing = true;
				setHeaderState(STATE_LOADING);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// a refresh still running keeps the header open
			if (refreshing && headerHeight() > 0) {
				setHeaderHeight(headerFullHeight());
			} else {
				setHeaderHeight(0);
			}
			// A footer stretched past PULL_LOAD_MORE_DELTA asks for more; startLoadMore drops the
			// request when load-more is off or a load is already running.
			if (footerMargin() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			setFooterMargin(0);
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部且头部已滚出时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			// The header must have scrolled off, so a short list that fits on screen never loads
			// more from here.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoadMore() {
		// One gate for all three triggers (tap, pull and scroll to end): only one load at a time,
		// and none while disabled.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int headerHeight() {
		return headerContainer.getLayoutParams().height;
	}

	/** 头部内容的完整高度，拉过此高度松开即刷新 */
	private int headerFullHeight() {
		// Reads the layout-param height, so xlistview_header must give this view a fixed height;
		// WRAP_CONTENT would read as -2.
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		// Negative heights clamp to 0, and an unchanged value skips setLayoutParams and the
		// relayout it requests.
		if (lp.height != Math.max(height, 0)) {
			lp.height = Math.max(height, 0);
			headerContainer.setLayoutParams(lp);
		}
	}

	private void setHeaderState(int state) {
		if (state == headerState) {
			return;
		}
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns 180 degrees in the ready state to show that releasing will refresh.
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		headerProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
		headerState = state;
	}

	private int footerMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		if (lp.bottomMargin != Math.max(margin, 0)) {
			lp.bottomMargin = Math.max(margin, 0);
			footerContent.setLayoutParams(lp);
		}
	}

	private void setFooterState(int state) {
		// Unlike setHeaderState, nothing is cached here, so every call updates the views; the
		// loading state shows only the progress bar.
		footerProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		/**
		 * Both callbacks come from touch, click or scroll handling on the UI thread; the owner
		 * ends each one with stopRefresh or stopLoadMore.
		 */
		public void onRefresh();

		public void onLoadMore();
	}
}
