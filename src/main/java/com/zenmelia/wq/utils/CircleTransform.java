/*
 * A Picasso transformation that crops the source to its centered square and paints it as an
 * antialiased circle on a new transparent ARGB_8888 bitmap. It recycles the source, which Picasso
 * expects when a different bitmap is returned, and key() names the result for caching.
 */
package com.zenmelia.wq.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * 把图片裁成圆形（头像）
 */
public class CircleTransform implements Transformation {
	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// Centers the crop. For example, a 400x300 source gives a size of 300 and starts at x 50,
		// y 0.
		Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// createBitmap can hand back the source itself when the crop covers all of it, so this
		// check keeps the same bitmap from being recycled twice.
		if (squared != source) {
			squared.recycle();
		}
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		// The key is constant, so every use of this transformation shares one cache variant per
		// image.
		return "circle";
	}
}
