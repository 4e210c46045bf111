/*
 * Reacts to the outcome of a permission request made from a PermissionFragment by extending
 * PermissionRequester. The rationale, denial and result callbacks run the base class behavior, and
 * the rationale callback then always answers false. openMainScreen hands control to
 * MainActivity.handlePermissions when the fragment's host is a MainActivity.
 */
package app.ui

import android.content.Context

import com.dalronor.directions.activity.MainActivity
import com.dalronor.directions.extra.PermissionFragment

import app.permission.PermissionRequester

class PermissionResultHandler(private val permissionFragment: PermissionFragment) : PermissionRequester() {

    override fun onPermissionRationale(context: Context?, permissions: ArrayList<String>?): Boolean {
        super.onPermissionRationale(context, permissions)
        return false
    }

    override fun onPermissionDenied(context: Context?, permissions: ArrayList<String>?) {
        super.onPermissionDenied(context, permissions)
    }

    override fun openMainScreen() {
        // If the fragment is detached or hosted by another activity, the check fails and nothing
        // happens.
        if (permissionFragment.activity is MainActivity) {
            val mainActivity = permissionFragment.activity as MainActivity
            mainActivity.handlePermissions()
        }
    }

    override fun onPermissionResult(context: Context?, permissions: ArrayList<String>?, grantResults: ArrayList<String>?) {
        super.onPermissionResult(context, permissions, grantResults)
    }
}
