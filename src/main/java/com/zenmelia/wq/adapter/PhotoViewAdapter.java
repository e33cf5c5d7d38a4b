/*
 * Pager adapter for PhotoViewActivity. Each page inflates a PhotoView and loads the named file
 * from BaseApplication.DIR_IMG. Taps are forwarded to the activity, which serves as the view-tap
 * listener.
 */
package com.zenmelia.wq.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.activity.PhotoViewActivity;
import com.zenmelia.wq.utils.BitmapUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览页：每页显示图片目录中的一张已下载图片，点击图片交给页面处理
 */
public class PhotoViewAdapter extends PagerAdapter {
	private final PhotoViewActivity activity;
	/**
	 * Bare file names; DIR_IMG is prefixed when a page is built.
	 */
	private final List<String> imageNames;

	public PhotoViewAdapter(PhotoViewActivity activity, List<String> imageNames) {
		this.activity = activity;
		this.imageNames = imageNames;
	}

	@Override
	public int getCount() {
		return imageNames == null ? 0 : imageNames.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photo = (PhotoView) LayoutInflater.from(activity).inflate(R.layout.photo_item, container, false);
		// Nothing is cached here, so a page's image is loaded again each time the pager rebuilds
		// that page.
		photo.setImageBitmap(BitmapUtil.getimage(BaseApplication.DIR_IMG + imageNames.get(position)));
		photo.setOnViewTapListener(activity);
		container.addView(photo);
		return photo;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are removed on destroy and built again on return, unlike the reused views in
		// CalendarViewAdapter.
		container.removeView((View) object);
	}
}
