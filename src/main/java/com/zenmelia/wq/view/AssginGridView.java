/*
 * A GridView that measures to its full content height. Inside a ScrollView it shows every row
 * instead of scrolling on its own.
 */
package com.zenmelia.wq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 中的图片网格：按内容高度完全展开
 */
public class AssginGridView extends GridView {
	public AssginGridView(Context context) {
		super(context);
	}

	public AssginGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing AT_MOST with a huge size lets GridView measure all of its rows. The shift keeps
		// the value within the 30 bits a MeasureSpec size can hold.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
