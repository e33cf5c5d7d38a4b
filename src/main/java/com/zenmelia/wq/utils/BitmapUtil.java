/*
 * Prepares images for upload and display. getimage decodes a file scaled down by a power of two to
 * fit 480x800. compressBitmap takes that result through an optional rotation into a quality-80
 * JPEG in the cache directory. getLocalImagePath resolves a name to the app's image directory, and
 * downloadImage fills that directory from the server. Failures are absorbed: a failed decode gives
 * null, a failed compression returns the original path, and download errors are only printed.
 */
package com.zenmelia.wq.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zenmelia.wq.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片的读取、压缩、下载与 Base64 编码
 */
public class BitmapUtil {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 按 480x800 的大小缩小读取图片，读取失败时返回 null
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels. The loop then doubles the
		// sample until both sides fit. For example, a 3000x4000 photo tries 2 (1500x2000) and 4
		// (750x1000), then stops at 8 (375x500). For an unreadable file the sizes stay negative,
		// so the sample stays 1 and the second decode returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_WIDTH || options.outHeight / sample > MAX_HEIGHT) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 要上传的图片文件：本地路径原样返回，下载到图片目录的图片按文件名找
	 */
	public static String getLocalImagePath(String path) {
		// An existing file path is returned as is. Anything else, such as a bare name, is prefixed
		// with DIR_IMG, which matches where downloadImage saves only if DIR_IMG ends with a path
		// separator.
		return new File(path).isFile() ? path : BaseApplication.DIR_IMG + path;
	}

	/**
	 * 把服务器上的图片（相对地址接在服务器地址后）下载到图片目录，保存为 name
	 */
	public static void downloadImage(String url, String name) {
		// Relative addresses get CONNECT_ADDRESS prepended. Any value starting with "http",
		// including "https", is used unchanged.
		if (!url.startsWith("http")) {
			url = Constants.CONNECT_ADDRESS + url;
		}
		// Both streams close even when an error occurs. A download that fails midway can leave a
		// partial file under that name.
		try (InputStream in = new URL(url).openStream();
			 OutputStream out = new FileOutputStream(new File(BaseApplication.DIR_IMG, name))) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缩小并按 degree 旋转后存为缓存目录中的 JPEG，返回新文件的路径；deleteSource 时删除原图
	 */
	public static String compressBitmap(Context context, String path, int degree, boolean deleteSource) {
		Bitmap bitmap = getimage(path);
		// If decoding fails, the untouched original path is returned and the source is never
		// deleted.
		if (bitmap == null) {
			return path;
		}
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// Filtering smooths the rotated copy. For 90 or 270 degrees the width and height swap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		// The millisecond timestamp names each output file, so two calls in the same millisecond
		// would write the same file.
		File target = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(target)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			return path;
		}
		// The source is deleted only after the JPEG was written without an exception.
		if (deleteSource) {
			new File(path).delete();
		}
		return target.getAbsolutePath();
	}
}
