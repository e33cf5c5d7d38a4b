/*
 * Stand-in for the kongzue TakePhoto library (the camera and the gallery). The picture that the
 * camera takes or the gallery picks is the image file named by the system property "wq.photo"; it
 * is copied to a new file in the app's cache, whose path goes to ReturnPhoto.onGetPhotos.
 */
package com.kongzue.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TakePhotoUtil {
	public static boolean ALLOW_MULTIPLE = false;
	public static boolean COMPRESSED_PICS = true;
	public static int DEFAULT_QUALITY = 90;
	public static int DEFAULT_MAX_WIDTH = 1080;
	public static int DEFAULT_MAX_HEIGHT = 1920;
	public static Bitmap.CompressFormat DEFAULT_PIC_TYPE = Bitmap.CompressFormat.JPEG;

	private static TakePhotoUtil instance;
	private Activity activity;
	private ReturnPhoto returnPhoto;

	public static TakePhotoUtil getInstance(Activity activity) {
		if (instance == null) {
			instance = new TakePhotoUtil();
		}
		instance.activity = activity;
		return instance;
	}

	public TakePhotoUtil setReturnPhoto(ReturnPhoto returnPhoto) {
		this.returnPhoto = returnPhoto;
		return this;
	}

	public void doOpenCamera() {
		deliver();
	}

	public void doOpenGallery() {
		deliver();
	}

	private void deliver() {
		if (returnPhoto == null) {
			return;
		}
		String source = System.getProperty("wq.photo");
		try {
			if (source == null || !new File(source).isFile()) {
				throw new IOException("no picture");
			}
			File target = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			Files.copy(new File(source).toPath(), target.toPath());
			returnPhoto.onGetPhotos(new String[]{target.getAbsolutePath()});
		} catch (IOException e) {
			returnPhoto.onError(e);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public interface ReturnPhoto {
		void onGetPhotos(String[] photoPaths);

		void onError(Exception e);
	}
}
