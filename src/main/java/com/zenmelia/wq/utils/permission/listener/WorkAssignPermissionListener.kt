/*
 * Turns permission-request outcomes into user-facing dialogs. A plain denial shows a rationale
 * dialog with a retry button and a close button. A permanent denial shows a dialog that can open
 * this app's system settings page. Subclasses fill in the empty hooks and may override the message
 * and request-code getters. onFinally runs after acceptance and after each of the four dialog
 * buttons, so it is the common place to finish up.
 */
package com.zenmelia.wq.utils.permission.listener

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zenmelia.wq.R
import com.zenmelia.wq.utils.DialogUtil
import com.zenmelia.wq.utils.permission.IPermissionListenerWrap

open class WorkAssignPermissionListener(val context: Context) : IPermissionListenerWrap.IPermissionListener {
    companion object {
        /**
         * Default request code for the settings screen launch; a subclass can supply another
         * through getSetttingResultCode.
         */
        val REQUEST_PERMISSION_CODE = 10011
    }

    open fun onCloseShowRationale() {
    }

    open fun onFinally() {
    }

    override fun onAccepted() {
        onFinally()
    }

    /**
     * 拒绝 再询问?

     */
    override fun onShowRationale() {
        val dialog = DialogUtil.getAlertDialog(context, getShowRationale(), "允许", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // The base class leaves re-requesting to subclasses, because
                // onRenewRequestPermissions does nothing here.
                onRenewRequestPermissions()
                onFinally()
            }
        })
        //再添加一个关闭按钮
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "关闭", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                onCloseShowRationale()
                dialog.dismiss()
                onFinally()
            }
        })
        // The dialog can only be left through its buttons, so onFinally cannot be skipped by a
        // back press.
        dialog.setCancelable(false)
        dialog.show()

        // Buttons exist only once show() has run, so their colours are set after it.
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(dialog.context.resources.getColor(R.color.black))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(dialog.context.resources.getColor(R.color.colorPrimary))
    }

    open fun onRenewRequestPermissions() {
    }


    open fun getShowRationale(): String {
        return "您必须允许相关权限,才可以继续操作！"
    }

    /**
     * Any denial leads straight into the rationale dialog.
     */
    override fun OnPermissionDenied() {
        onShowRationale()
    }


    override fun showNeverAskAgain() {
        val dialog = DialogUtil.getAlertDialog(context, "权限设置提示",
                getShowNeverAskAgain(), "取消", "进入设置", false, DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            onNeverAskAgainClose()
            onFinally()
        }, DialogInterface.OnClickListener { dialog, which ->
            val intentSetting = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", context.packageName, null)
            intentSetting.data = uri
            (context as Activity).startActivityForResult(intentSetting, getSetttingResultCode())
            dialog.dismiss()
            onFinally()
        })
        dialog.show()

        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(dialog.context.resources.getColor(R.color.black))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(dialog.context.resources.getColor(R.color.colorPrimary))
    }

    open fun getShowNeverAskAgain(): String {
        return "应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限"

    }

    open fun onNeverAskAgainClose() {

    }

    open fun getSetttingResultCode(): Int {
        return REQUEST_PERMISSION_CODE
    }

}
