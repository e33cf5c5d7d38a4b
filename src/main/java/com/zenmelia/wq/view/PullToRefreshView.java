/*
 * A vertical layout around its inflated children, with hidden tip views added above and below
 * them. Touch interception decides whether a vertical drag is a pull at the list's edge. A release
 * past the threshold shows a tip and calls the matching listener. The tips stay visible until the
 * owner calls onHeaderRefreshComplete or onFooterRefreshComplete; no refreshing state is kept, so
 * another pull calls the listener again.
 */
package com.zenmelia.wq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包着一个列表的下拉刷新 / 上拉加载控件：列表在顶部时下拉触发 onHeaderRefresh，在底部时上拉触发 onFooterRefresh。
 */
public class PullToRefreshView extends LinearLayout {
	private TextView headerView, footerView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private float downY;
	private final int touchSlop;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Four times the platform slop: with a scaled slop of 8 px, a drag must pass 32 px before
		// it counts as a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		headerView = createTip(context, "正在刷新...");
		footerView = createTip(context, "正在加载...");
	}

	private TextView createTip(Context context, String text) {
		TextView tip = new TextView(context);
		tip.setText(text);
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(0, 20, 0, 20);
		tip.setVisibility(GONE);
		return tip;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation, so the header sits at index 0 before the XML children and the
		// footer comes after them. A view built only in code never adds the tips.
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns the first AbsListView among the children, or null when there is none.
	 */
	private AbsListView getList() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				return (AbsListView) getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point serves both the MOVE test here and the release distance in
			// onTouchEvent.
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			AbsListView list = getList();
			float dy = e.getY() - downY;
			// With no list, both flags are true, so any vertical drag past the threshold is taken
			// over.
			boolean atTop = list == null || !list.canScrollVertically(-1);
			boolean atBottom = list == null || !list.canScrollVertically(1);
			// Returning true takes the gesture from the list. For example, a 40 px downward drag
			// against a 32 px threshold, while the list cannot scroll up, sends the rest of the
			// gesture to onTouchEvent.
			return (dy > touchSlop && atTop) || (-dy > touchSlop && atBottom);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			// A positive dy means the finger moved down. Past the threshold, a downward drag
			// refreshes the header and an upward drag loads the footer; anything shorter does
			// nothing.
			float dy = e.getY() - downY;
			if (dy > touchSlop) {
				headerRefreshing();
			} else if (-dy > touchSlop) {
				footerRefreshing();
			}
		}
		// Always consumes the event, so once this view holds the gesture it also gets the UP that
		// ends it.
		return true;
	}

	/**
	 * 显示刷新提示并调用 onHeaderRefresh
	 */
	public void headerRefreshing() {
		headerView.setVisibility(VISIBLE);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		footerView.setVisibility(VISIBLE);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	/**
	 * Only hides the tip; the owner calls it when its reload has ended.
	 */
	public void onHeaderRefreshComplete() {
		headerView.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footerView.setVisibility(GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
