/*
 * Attaches one headless EachPermissionFragment per activity under a fixed tag and forwards
 * permission requests to it. Results therefore come back through that fragment's listener rather
 * than through the activity.
 */
package com.zenmelia.wq.utils.permission

import android.support.v4.app.FragmentActivity

/**
 * 在页面上挂一个 EachPermissionFragment，由它申请权限并分发结果
 */
class PermissionsHelper private constructor(private val fragment: EachPermissionFragment) {

    companion object {
        private const val TAG = "EachPermissionFragment"

        fun init(activity: FragmentActivity): PermissionsHelper {
            val manager = activity.supportFragmentManager
            var fragment = manager.findFragmentByTag(TAG) as EachPermissionFragment?
            if (fragment == null) {
                fragment = EachPermissionFragment()
                // commitNow attaches the fragment before init returns, so a requestPermissions
                // call right after is handled. The AllowingStateLoss variant avoids an exception
                // when called after the state is saved.
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            }
            return PermissionsHelper(fragment)
        }
    }

    fun requestPermissions(permissions: Array<String>, listener: IPermissionListenerWrap.IPermissionListener) {
        fragment.requestPermissions(permissions, listener)
    }
}
