/*
 * Turns a file's raw bytes, or an image re-encoded to fit a size limit, into Base64 text,
 * returning an empty string when anything throws.
 */
package com.zenmelia.wq.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class Base64Utils {
	public static String getBase64Record(String path){
		// 读取文件内容并编码为Base64
		File audio_file = new File(path);
		try (FileInputStream fis = new FileInputStream(audio_file)) {
			// The buffer is sized from the file length and filled by one read, then encoded with
			// the DEFAULT flag, which inserts line breaks.
			byte[] content = new byte[(int) audio_file.length()];
			fis.read(content);
			return Base64.encodeToString(content,
					Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String getBase64Image(String mPath) {
		// 读取并解析图片,过大时压缩至300KB以下
		String image_str = "";
		try {

			Bitmap bmp = BitmapUtil.getimage(mPath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			
			int options = 100;
			// The PNG is kept if it is at most 300 KB (integer KB, so under 301×1024 bytes);
			// otherwise JPEG is retried at quality 100, 95 … 55, stopping once quality reaches 50
			// even if still larger.
			while (baos.toByteArray().length / 1024 > 300 && options>50) {
				baos.reset();
				bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
				// 每次都减少5
				options -= 5;
			}
			baos.close();
			int size = baos.toByteArray().length;
			byte[] buffer;
			buffer = baos.toByteArray();
			image_str = Base64.encodeToString(buffer, 0, size, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image_str;

	}
}
