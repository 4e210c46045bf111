/*
 * Reacts to the result of an update check. When the flag is true, it shows a non-cancelable dialog
 * with a dismiss control and an update button handled by ActivityClickListener. Otherwise, it
 * builds a custom toast, styled from the shared AppTheme settings, saying the latest version is
 * already installed. Errors reported through onError are ignored.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.NinePatchDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.dalronor.directions.R

import app.pager.ActivityClickListener
import app.toast.AppTheme
import app.update.PermissionRequestBuilder
import app.update.error.UpdateError
import app.update.info.UpdateInfo

class UpdateDialogListener(var activity: Activity) : PermissionRequestBuilder.UpdateCallback {
    override fun onResult(updateInfo: UpdateInfo?, b: Boolean) {
        if (b) {
            var dialog = Dialog(activity, R.style.UserDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses and outside taps do not close the dialog; the updateno view dismisses
            // it.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.update_item)
            val mUplaterName = dialog.findViewById(R.id.updateno) as TextView
            val mUpdateIV = dialog.findViewById(R.id.updatebutton) as ImageView
            mUplaterName.setOnClickListener { dialog.dismiss() }

            mUpdateIV.setOnClickListener(ActivityClickListener(activity))

            if (!dialog.isShowing) {
                dialog.show()
            }
        } else {


            val context = activity
            val drawable = AppCompatResources.getDrawable(context,R.drawable.ic_check_white_24dp)
            val  tintColor =ContextCompat.getColor(context,R.color.normal_traffic)
            val  textColor = ContextCompat.getColor(context,R.color.white)
            val  typeface= AppTheme.typeface

            // The empty text is never shown, because the toast's view is replaced with the custom
            // layout below.
            val toast = Toast.makeText(context,"", Toast.LENGTH_SHORT)
            val toastLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.toast_layout, null)

            val toastLayoutRoot = toastLayout.findViewById<LinearLayout>(R.id.toast_root)
            val toastTextView = toastLayout.findViewById<TextView>(R.id.toast_text)
            val toastIcon = toastLayout.findViewById<ImageView>(R.id.toast_icon)

            // The cast requires toast_frame to resolve to a nine-patch drawable; any other
            // drawable type throws ClassCastException here.
            val background = AppCompatResources.getDrawable(context,R.drawable.toast_frame)as NinePatchDrawable
            // SRC_IN keeps the frame's shape but paints it entirely in the normal_traffic color.
            background.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
            toastLayout.background = background
            if (drawable != null) {
                var mDrawable = drawable
                // The icon gets the white text color as its tint only when AppTheme.tintIcon is
                // set; otherwise it keeps its own colors.
                if (AppTheme.tintIcon) {
                    mDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
                }
                toastIcon.background = mDrawable
            } else {
                // Reached only when the check icon resource cannot be loaded, which aborts showing
                // the toast.
                throw IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true")
            }

           var  message = "You have already Install a Latest Version in your Device!"
            toastTextView.text = message
            toastTextView.setTextColor(textColor)
            toastTextView.typeface = AppTheme.typeface
            toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppTheme.textSize);
            toast.view = toastLayout

            // When keepSingle is false, the previous toast recorded in AppTheme.lastToast is
            // cancelled and this one is recorded instead, so toasts shown this way replace rather
            // than queue behind each other.
            if (!AppTheme.keepSingle) {
                if (AppTheme.lastToast != null) {
                    AppTheme.lastToast!!.cancel()
                }
                AppTheme.lastToast = toast
            }
            val xOffset: Int
            val yOffset: Int
            // A value of -1 in AppTheme means the toast's own default is kept; for example,
            // gravity -1 with xOffset 20 keeps the default gravity but shifts the toast 20 pixels.
            val gravity = if (AppTheme.gravity == -1) toast.gravity else AppTheme.gravity
            xOffset = if (AppTheme.xOffset == -1) toast.xOffset else AppTheme.xOffset
            yOffset = if (AppTheme.yOffset == -1) toast.yOffset else AppTheme.yOffset
            toast.setGravity(gravity, xOffset, yOffset)

            toast.show()
        }
        if (AppActivity.status.equals("yes")) {

        }


    }

    override fun onError(error: UpdateError) {

    }


}
