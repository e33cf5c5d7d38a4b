/*
 * Pager adapter that reports Integer.MAX_VALUE pages and maps each position onto a fixed array of
 * views, reusing them in turn so paging seems endless both ways.
 */
package com.zenmelia.wq.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环使用几张日历卡片的翻页适配器，页数足够多以便左右无限翻
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
	private V[] views;

	public CalendarViewAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, position 1000 maps to index 1. An empty array makes this throw
		// ArithmeticException.
		V view = views[position % views.length];
		// A View can have only one parent, and destroyItem leaves views attached, so the view is
		// detached from its old parent before being added here.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public V[] getAllItems() {
		return views;
	}
}
