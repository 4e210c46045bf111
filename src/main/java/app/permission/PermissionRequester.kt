/*
 * Maps the permission library's handler callbacks onto hooks with app names. Each library callback
 * is final and forwards to exactly one hook, so subclasses override only the app names and cannot
 * bypass the mapping. openMainScreen is the one hook a subclass must write. The open hooks fall
 * back to the library's own behaviour through super, so leaving one alone keeps the library
 * default.
 */
package app.permission

import android.content.Context
import com.nabinbhandari.android.permissions.PermissionHandler

/**
 * The app's handler for Permissions.check, under the app's own names: openMainScreen when every
 * permission is granted, onPermissionDenied when some are refused (a toast by default),
 * onPermissionResult when some were just refused for good (then reported as denied), and
 * onPermissionRationale when a check meets permissions refused for good earlier (true: handled
 * here, nothing is asked).
 */
abstract class PermissionRequester : PermissionHandler() {
    abstract fun openMainScreen()

    open fun onPermissionDenied(context: Context?, permissions: ArrayList<String>?) {
        super.onDenied(context, permissions)
    }

    open fun onPermissionRationale(context: Context?, permissions: ArrayList<String>?): Boolean {
        return super.onBlocked(context, permissions)
    }

    open fun onPermissionResult(context: Context?, permissions: ArrayList<String>?, grantResults: ArrayList<String>?) {
        super.onJustBlocked(context, permissions, grantResults)
    }

    final override fun onGranted() {
        openMainScreen()
    }

    final override fun onDenied(context: Context?, deniedPermissions: ArrayList<String>?) {
        onPermissionDenied(context, deniedPermissions)
    }

    /**
     * The returned flag goes straight back to the library, so an override of onPermissionRationale
     * decides the library's next step.
     */
    final override fun onBlocked(context: Context?, blockedList: ArrayList<String>?): Boolean {
        return onPermissionRationale(context, blockedList)
    }

    /**
     * Arguments keep their order: the just-blocked list arrives as permissions and the denied list
     * arrives as grantResults, despite that parameter's name.
     */
    final override fun onJustBlocked(context: Context?, justBlockedList: ArrayList<String>?, deniedPermissions: ArrayList<String>?) {
        onPermissionResult(context, justBlockedList, deniedPermissions)
    }
}
