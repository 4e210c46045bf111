/*
 * Shows a screen whose privacy button asks for fine and coarse location access through the
 * Permissions library. onCreateView inflates the layout, and onViewCreated then wires the button.
 * A click passes the current activity, both permissions and a PermissionResultHandler bound to
 * this fragment to Permissions.check. The companion method makes the same request for a fragment
 * given from outside, so callers that hold only the fragment and a view can start it.
 */
package com.dalronor.directions.extra

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.ui.PermissionResultHandler
import com.dalronor.directions.R
import com.nabinbhandari.android.permissions.Permissions

class PermissionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the privacy_button view in the inflated layout is not an ImageView.
        val button = view.findViewById<View>(R.id.privacy_button) as ImageView
        button.setOnClickListener {
            super.onResume()
            val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            // Both null arguments are passed to the library unset, and the outcome reaches the
            // fragment only through the handler.
            Permissions.check(
                requireActivity(),
                permissions,
                null,
                null,
                PermissionResultHandler(this)
            )
        }
        val layout: RelativeLayout = view.findViewById(R.id.permissionapp)
    }

    companion object {
        /**
         * The permission button's action: asks for fine and coarse location together and reports
         * the outcome to a PermissionResultHandler bound to the fragment.
         */
        @JvmStatic
        fun onPermissionButtonClick(fragment: PermissionFragment, view: View) {
            Permissions.check(
                fragment.requireActivity(),
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                null,
                null,
                PermissionResultHandler(fragment)
            )
        }
    }
}
