/*
 * Fills a horizontal row with one text tab per adapter page. Clicking a tab selects that page, and
 * the strip listens to the pager to colour the selected tab with colorPrimary and the others gray.
 * setViewPager needs the pager to have its adapter already, and it rebuilds the tabs on each call.
 */
package com.zenmelia.wq.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.wq.R;

/**
 * ViewPager 的标签栏：标题取自适配器的 getPageTitle，点击切换页面，当前页高亮
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Removing the old tabs keeps child index i matched to page i, which onPageSelected relies
		// on.
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// A final copy, so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the strip evenly: with four pages, each tab gets a
			// quarter of the width.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(this);
		// Colours the tabs for the page already showing, since no page-change callback fires for
		// it.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		// Every child is a tab TextView from setViewPager, so the cast holds. A position outside
		// 0..count-1 leaves every tab gray.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? getResources().getColor(R.color.colorPrimary) : Color.GRAY);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
