/*
 * Paints a bitmap as a disc of diameter size, using a clamped BitmapShader scaled so that the
 * bitmap's shorter side equals size. The constructor sets up the shader once, draw fills the
 * circle, and the intrinsic width and height report size truncated to an int.
 */
package com.zenmelia.wq.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 圆形头像：图片缩放到 size 的圆内
 */
public class CircleDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float size;

	public CircleDrawable(Bitmap bitmap, int borderColorRes, float size) {
		this.size = size;
		BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// The shorter side becomes exactly size: a 100 x 200 bitmap with size 50 gets scale 0.5
		// and becomes 50 x 100, so the circle in the top-left 50 x 50 square shows the upper end
		// of the image.
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn from the origin, without getBounds(), so the disc sits at the top-left corner of
		// whatever bounds it is given.
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) size;
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT because the corners outside the circle stay transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
