/*
 * Runs runtime permission requests from a retained fragment and routes each result to a listener
 * stored under a random request code. mCallbacks holds listeners wanting one overall verdict, and
 * mEachCallbacks holds listeners wanting one result per permission. onRequestPermissionsResult
 * checks both maps. The lazy companion instance must be attached to an activity before a request
 * so mActivity is set.
 */
package com.zenmelia.wq.utils.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import java.util.LinkedHashMap
import java.util.Random

class EachPermissionFragment : Fragment() {

    private lateinit var mActivity: FragmentActivity
    private var requestPermissions: Array<out String>? = null
    private val mCallbacks = LinkedHashMap<Int, IPermissionListenerWrap.IPermissionListener>()
    private val mEachCallbacks = LinkedHashMap<Int, IPermissionListenerWrap.IEachPermissionListener>()
    private val mCodeGenerator = Random()

    companion object {
        val instance: EachPermissionFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EachPermissionFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mActivity = context as FragmentActivity
    }



    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionCallBack(requestCode, permissions, grantResults)
        handleEachPermissionCallBack(requestCode, permissions, grantResults)
    }



    private fun handlePermissionCallBack(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The entry is removed so each listener fires once; codes missing here belong to
        // mEachCallbacks.
        val iPermissionListener = mCallbacks[requestCode] ?: return
        mCallbacks.remove(requestCode)
        var allGranted = false
        var neverAsk = false

        // The loop stops at the first denial. An empty result array leaves allGranted false.
        for (i in grantResults.indices) {
            val grantResult = grantResults[i]
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                allGranted = true
            } else {
                allGranted = false
                // neverAsk is true when no rationale may be shown, meaning the user blocked
                // further prompts.
                neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])
                break
            }
        }
        // This compares the result with the previous one. A first denial therefore reaches
        // OnPermissionDenied, while denying the same set again gives onShowRationale.
        val isSame = requestPermissions?.contentEquals(permissions) ?: false
        when {
            // For [CAMERA, STORAGE] with STORAGE denied and no rationale allowed, the loop breaks
            // with neverAsk true, so showNeverAskAgain runs.
            allGranted && !neverAsk -> iPermissionListener.onAccepted()
            isSame && !neverAsk -> iPermissionListener.onShowRationale()
            neverAsk -> iPermissionListener.showNeverAskAgain()
            else -> iPermissionListener.OnPermissionDenied()
        }
        requestPermissions = permissions
    }

    private fun handleEachPermissionCallBack(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val iEachPermissionListener = mEachCallbacks[requestCode] ?: return
        mEachCallbacks.remove(requestCode)
        val length = grantResults.size
        // Each permission gets its own onAccepted call, and denied ones record whether a rationale
        // can still be shown.
        for (i in 0 until length) {
            val grantResult = grantResults[i]
            val permission = permissions[i]
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                iEachPermissionListener.onAccepted(Permission(permission, true))
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                iEachPermissionListener.onAccepted(Permission(permission, false, true))
            } else {
                iEachPermissionListener.onAccepted(Permission(permission, false, false))
            }
        }
    }



    fun requestPermissions(permissions: Array<out String>, callback: IPermissionListenerWrap.IPermissionListener) {
        val code = codeGenerate(mCallbacks)
        mCallbacks[code] = callback
        // The fragment's requestPermissions sends the result back to onRequestPermissionsResult
        // with this code.
        requestPermissions(permissions, code)
    }

    fun requestEachPermissions(callback: IPermissionListenerWrap.IEachPermissionListener, vararg permissions: String) {
        val code = codeGenerate(mEachCallbacks)
        mEachCallbacks[code] = callback
        requestPermissions(permissions, code)
    }

    private fun <M : Map<Int, *>> codeGenerate(map: M): Int {
        var code: Int
        do {
            // nextInt(0xFFFF) yields 0 to 65534, which stays inside fragment request codes' 16
            // bits. Codes already in the given map are drawn again.
            code = mCodeGenerator.nextInt(0xFFFF)
        } while (map.keys.contains(code))
        return code
    }

}
