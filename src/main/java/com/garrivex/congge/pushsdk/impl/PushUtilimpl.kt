/*
 * Lists the operations PushSdkManager needs from a push backend; the manager calls only through
 * this type, and JPushUtilImpl is the implementation it creates.
 */
package com.garrivex.congge.pushsdk.impl

import android.app.Application
import android.content.Context

import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied

interface PushUtilimpl {
    fun getPushRegisterId(context: Context): String
    fun setJPushMessageListener(recevied: OnJPushMessageRecevied)
    fun init(application: Application)
    fun setDebug(debug: Boolean)
    /**
     * @param context Context
     */
    fun deleteAlias(context: Context, sequence: Int)

    /**
     * @param context Context
     * @param alias String
     */
    fun setAlias(context: Context, sequence: Int, alias: String)
}
