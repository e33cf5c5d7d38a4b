/*
 * Holds one static save path shared across the process, and the latest setter call wins.
 */
package com.zenmelia.wq.utils;

/**
 * 录音文件的保存目录
 */
public class MediaRecorderAudio {
	private static String audioSavePath;

	public static void setAudioSavePath(String path) {
		audioSavePath = path;
	}
}
