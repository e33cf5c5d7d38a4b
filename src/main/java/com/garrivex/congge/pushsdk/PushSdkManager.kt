/*
 * Gives app code one shared entry point to push features: form() returns a lazily created
 * singleton holding a JPushUtilImpl, and each method passes its arguments straight to it.
 * MyJPushMessageReceiver reads the same instance back through getPushUtilImpl(), so a listener set
 * here reaches incoming push callbacks.
 */
package com.garrivex.congge.pushsdk

import android.app.Application
import android.content.Context

import com.garrivex.congge.pushsdk.impl.PushUtilimpl
import com.garrivex.congge.pushsdk.jpush.JPushUtilImpl
import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied

class PushSdkManager {
    private var utilimpl: PushUtilimpl = JPushUtilImpl()

    companion object {
        // Created on first access by form() and then reused, so every caller shares one backend
        // and one stored listener.
        private val instance: PushSdkManager by lazy { PushSdkManager() }

        fun form(context: Context? = null): PushSdkManager {
            return instance;
        }

    }

    /**
     * @param context Context
     * @return String
     */
    fun getPushRegisterId(context: Context?): String {
        // A null context yields an empty string without calling the backend.
        return context?.let { utilimpl.getPushRegisterId(it) } ?: ""
    }

    /**
     * @param context Context
     */
    fun deleteAlias(context: Context, sequence: Int) {
        utilimpl.deleteAlias(context, sequence)
    }

    /**
     * @param context Context
     * @param alias String
     */
    fun setAlias(context: Context, sequence: Int, alias: String) {
        utilimpl.setAlias(context, sequence, alias)
    }

    /**
     * @param recevied OnJPushMessageRecevied
     */
    fun setJPushMessageListener(recevied: OnJPushMessageRecevied) {
        utilimpl.setJPushMessageListener(recevied)
    }


    /**
     * @param application Application
     */
    fun init(application: Application) {
        utilimpl.init(application)
    }

    /**
     * @param debug Boolean
     */
    fun setDebug(debug: Boolean) {
        utilimpl.setDebug(debug)
    }

    fun getPushUtilImpl() = utilimpl
}
