/*
 * Groups two callback interfaces for permission requests: one reports the overall outcome, and the
 * other receives each permission's result.
 */
package com.zenmelia.wq.utils.permission

/**
 * 权限申请结果的回调
 */
interface IPermissionListenerWrap {
    interface IPermissionListener {
        /** 全部同意 */
        fun onAccepted()

        /** 拒绝过一次，需要说明理由后再申请 */
        fun onShowRationale()

        /** 拒绝且不再询问 */
        fun showNeverAskAgain()

        fun OnPermissionDenied()
    }

    interface IEachPermissionListener {
        fun onAccepted(permission: Permission)
    }
}
