/*
 * A ViewPager whose touch interception falls back to not intercepting when the base class throws;
 * paging otherwise works as in ViewPager.
 */
package com.zenmelia.wq.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的 ViewPager：图片缩放时多点触控可能越界，吞掉该异常
 */
public class PhotoViewPager extends ViewPager {
	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event with the child image, so a pinch in progress goes
			// on instead of ending the screen.
			return false;
		}
	}
}
