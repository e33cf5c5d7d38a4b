package com.zenmelia.wq.utils.permission

/**
 * 单个权限的申请结果
 */
data class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean = false)
