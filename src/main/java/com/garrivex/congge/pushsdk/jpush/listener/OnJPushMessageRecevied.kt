/*
 * Callbacks an app implements to hear push events. MyJPushMessageReceiver forwards the SDK's
 * context and message objects unchanged, and either may be null.
 */
package com.garrivex.congge.pushsdk.jpush.listener

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

interface OnJPushMessageRecevied {

    fun onPushMessageRecevied(context: Context?, notificationMessage: NotificationMessage?)
    fun onPushMessageOpen(context: Context?, notificationMessage: NotificationMessage?)
    fun onCustomerMessageRecevied(context: Context?, customMessage: CustomMessage?)
    fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?)
}
