/*
 * Base for ListView adapters. getView inflates layoutResId only when no row is recycled, keeps a
 * BaseViewHolder in the row's tag, and calls the subclass's initialize for every row shown.
 */
package com.zenmelia.wq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：每行用 layoutResId 布局，子类在 initialize 中填充。列表对象由调用方持有并修改。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected int layoutResId;
	/**
	 * Held by reference, so the caller's changes show after notifyDataSetChanged().
	 */
	protected List<T> list;

	public BaseListAdapter(Context context, int layoutResId, List<T> list) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// Throws when list is null or the position is out of range; getCount keeps ListView within
		// range.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder helper;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
			helper = new BaseViewHolder(convertView);
			convertView.setTag(helper);
		} else {
			// A recycled row carries the holder that was put in its tag on first inflation.
			helper = (BaseViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so initialize must set every view it uses, or
		// values from an earlier row remain.
		initialize(helper, getItem(position), position);
		return convertView;
	}

	public abstract void initialize(BaseViewHolder helper, T item, int position);
}
