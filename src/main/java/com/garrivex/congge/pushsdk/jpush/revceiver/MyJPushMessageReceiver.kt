/*
 * Receives JPush SDK callbacks, calls the base implementation first and logs each event. Only four
 * events reach the app: notification arrived, notification opened, custom message and alias
 * result. For these, the receiver looks up the listener through the PushSdkManager singleton on
 * every call. A listener registered after startup therefore applies to later events, and when none
 * is registered the safe call skips forwarding.
 */
package com.garrivex.congge.pushsdk.jpush.revceiver

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.garrivex.congge.pushsdk.PushSdkManager
import com.garrivex.congge.pushsdk.jpush.JPushUtilImpl
import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied

class MyJPushMessageReceiver : JPushMessageReceiver() {

    val TAG = "MyJPushMessageReceiver"


    /**
     * Tag, tag-check and mobile-number results, dismissals, registration, connection changes,
     * commands and multi-action clicks are only logged, so the app's listener never sees them.
     */
    override fun onTagOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onTagOperatorResult(p0, p1)

        Log.e(TAG, "onTagOperatorResult")
    }

    override fun onCheckTagOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onCheckTagOperatorResult(p0, p1)

        Log.e(TAG, "onCheckTagOperatorResult")
    }

    override fun onAliasOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onAliasOperatorResult(p0, p1)

        Log.e(TAG, "onAliasOperatorResult" + p1?.alias)
        // The JPushMessage result is passed on untouched, so the listener reads the alias,
        // sequence and outcome from it.
        getRecevied()?.onAliasOperatorResult(p0, p1)
    }

    override fun onMobileNumberOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onMobileNumberOperatorResult(p0, p1)

        Log.e(TAG, "onMobileNumberOperatorResult")
    }

    override fun onMessage(p0: Context?, p1: CustomMessage?) {
        super.onMessage(p0, p1)
        Log.e(TAG, "onMessage" + p1?.title + p1?.message)
        // Custom messages are forwarded to onCustomerMessageRecevied, separately from notification
        // callbacks.
        getRecevied()?.onCustomerMessageRecevied(p0, p1)
    }

    override fun onNotifyMessageOpened(p0: Context?, p1: NotificationMessage?) {
        super.onNotifyMessageOpened(p0, p1)

        Log.e(TAG, "onNotifyMessageOpened")
        getRecevied()?.onPushMessageOpen(p0, p1)
    }

    override fun onNotifyMessageDismiss(p0: Context?, p1: NotificationMessage?) {
        super.onNotifyMessageDismiss(p0, p1)

        Log.e(TAG, "onNotifyMessageDismiss")
    }

    override fun onNotifyMessageArrived(p0: Context?, p1: NotificationMessage?) {
        super.onNotifyMessageArrived(p0, p1)
        Log.e(TAG, "onNotifyMessageArrived")
        getRecevied()?.onPushMessageRecevied(p0, p1)
    }

    override fun onRegister(p0: Context?, p1: String?) {
        super.onRegister(p0, p1)

        Log.e(TAG, "onRegister")
    }

    override fun onConnected(p0: Context?, p1: Boolean) {
        super.onConnected(p0, p1)

        Log.e(TAG, "onConnected")
    }

    override fun onCommandResult(p0: Context?, p1: CmdMessage?) {
        super.onCommandResult(p0, p1)

        Log.e(TAG, "onCommandResult")
    }

    override fun onMultiActionClicked(p0: Context?, p1: Intent?) {
        super.onMultiActionClicked(p0, p1)

        Log.e(TAG, "onMultiActionClicked")
    }

    /**
     * Looks up the listener on every call rather than caching it, so it always reflects the
     * current registration.
     */
    fun getRecevied(): OnJPushMessageRecevied? {

        val impl = PushSdkManager.form()
        return with(impl.getPushUtilImpl()) {
            // Only a JPushUtilImpl stores a listener; any other backend gives null, so nothing is
            // forwarded.
            if (this is JPushUtilImpl) {
                this.recevied
            } else {
                return@with null
            }
        }

    }

}
