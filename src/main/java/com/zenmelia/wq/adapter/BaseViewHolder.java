/*
 * Wraps one list row and caches its child views by id, so findViewById runs once per id per row;
 * the setters return the holder for chaining.
 */
package com.zenmelia.wq.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的控件缓存
 */
public class BaseViewHolder {
	private final SparseArray<View> views = new SparseArray<>();
	private final View convertView;

	public BaseViewHolder(View convertView) {
		this.convertView = convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// An id not found in the row caches null, which reads as a miss, so it is looked up again
		// on each call.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public BaseViewHolder setText(int viewId, CharSequence text) {
		// Throws ClassCastException if viewId is not a TextView, and NullPointerException if the
		// row has no such view.
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public BaseViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}
}
