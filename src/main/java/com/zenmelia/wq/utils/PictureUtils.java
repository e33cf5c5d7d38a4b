/*
 * Starts image capture flows from an Activity and leaves result handling to its onActivityResult.
 * doPickPhotoAction shows a two-item chooser. The camera writes to a timestamped file in
 * EXTERNAL_CACHE_DIR whose name is kept in the static picTime, and the gallery returns a content
 * Uri. crop asks the system crop action for a 300x300 square. The request codes are 1 for the
 * camera, 2 for the gallery and 3 for crop.
 */
package com.zenmelia.wq.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenmelia.wq.BaseApplication;

import java.io.File;

/**
 * 选择图片：拍照（请求码 1，照片写入 EXTERNAL_CACHE_DIR/picTime）、相册（请求码 2）、裁剪（请求码 3）
 */
public class PictureUtils {
	/**
	 * picTime is overwritten on each camera pick, so the result handler must read it before
	 * another capture starts. As a static field, it is also lost if the process dies while the
	 * camera is open.
	 */
	public static String picTime = "";

	public static void doPickPhotoAction(final Activity activity) {
		new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					picTime = System.currentTimeMillis() + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT, the camera writes the full photo to this file instead of
					// returning it. The result's data can therefore be empty, and picTime is how
					// to find the photo.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(BaseApplication.EXTERNAL_CACHE_DIR, picTime)));
					activity.startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					activity.startActivityForResult(intent, 2);
				}
			}
		}).show();
	}

	public static void crop(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data true puts the cropped bitmap itself in the result Intent's extras rather
		// than in a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}
}
