/*
 * Implements PushUtilimpl by calling the matching static JPushInterface methods, so init, debug
 * mode, registration id and alias changes go straight to the JPush SDK. The only state kept here
 * is the listener, which MyJPushMessageReceiver reads.
 */
package com.garrivex.congge.pushsdk.jpush

import android.app.Application
import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.garrivex.congge.pushsdk.impl.PushUtilimpl
import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied

class JPushUtilImpl : PushUtilimpl {
    /**
     * Stays null until setJPushMessageListener runs, and a later call replaces it.
     */
    var recevied: OnJPushMessageRecevied? = null

    override fun getPushRegisterId(context: Context): String {
        return JPushInterface.getRegistrationID(context)
    }

    override fun setJPushMessageListener(recevied: OnJPushMessageRecevied) {
        this.recevied = recevied
    }

    override fun init(application: Application) {
        JPushInterface.init(application)
    }

    override fun setDebug(debug: Boolean) {
        JPushInterface.setDebugMode(debug)
    }

    override fun deleteAlias(context: Context, sequence: Int) {
        JPushInterface.deleteAlias(context, sequence)
    }

    override fun setAlias(context: Context, sequence: Int, alias: String) {
        JPushInterface.setAlias(context, sequence, alias)
    }


}
