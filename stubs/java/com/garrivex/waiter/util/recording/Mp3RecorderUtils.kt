/*
 * Stand-in for the microphone and MP3 encoder. What the microphone hears is the MP3 file named by
 * the system property "wq.voice": stopRecording copies it to a new file in the app's cache and
 * returns that path, or "" when nothing was recorded.
 */
package com.garrivex.waiter.util.recording

import android.content.Context
import java.io.File

class Mp3RecorderUtils {
    private var recording = false

    companion object {
        private val recorder: Mp3RecorderUtils by lazy { Mp3RecorderUtils() }

        fun getInstance(): Mp3RecorderUtils = recorder
    }

    fun startRecording(context: Context) {
        recording = true
    }

    fun stopRecording(context: Context): String {
        val source = System.getProperty("wq.voice")
        if (!recording || source == null || !File(source).isFile) {
            recording = false
            return ""
        }
        recording = false
        val target = File(context.cacheDir, "record_" + System.currentTimeMillis() + ".mp3")
        File(source).copyTo(target, true)
        return target.absolutePath
    }
}
