package app.ui

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.ads.AppState
import com.dalronor.directions.R
import com.dalronor.directions.activity.MainActivity
import app.update.PermissionRequestBuilder
import app.update.error.UpdateError
import app.update.info.UpdateInfo

class UpdateCheckListener(private val activity: MainActivity) : PermissionRequestBuilder.UpdateCallback {
    override fun onError(error: UpdateError) {}
    /**
     * The privacy dialog is considered only when no update is needed. Errors reaching onError are
     * ignored.
     */
    override fun onResult(info: UpdateInfo?, shouldUpdate: Boolean) {
        if (shouldUpdate){
            val updatedialog = Dialog(activity, R.style.UserDialog)
            updatedialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses and outside taps don't close the dialog; only its two buttons act.
            updatedialog.setCancelable(false)
            updatedialog.setContentView(R.layout.update_item)
            val later = updatedialog.findViewById<TextView>(R.id.updateno)
            val update= updatedialog.findViewById<ImageView>(R.id.updatebutton)
            later.setOnClickListener(ActionClickListener(updatedialog, activity))
            update.setOnClickListener(UpdateClickListener(updatedialog, activity, activity
            ))
            updatedialog.show()
        }
        else{
            val sharedPref = activity.getSharedPreferences(
                "privacy_policy", Context.MODE_PRIVATE)
            val isPrivacyAccepted= sharedPref.getBoolean("Privacy", false)
            if (!isPrivacyAccepted){
                // privacyDialogShown limits the dialog to once per process, even if this callback fires
                // again. Acceptance is read from "Privacy", which is false when never written.
                if (!AppState.privacyDialogShown){
                    activity.showPrivacyDialog(activity)
                    AppState.privacyDialogShown = true
                }
            }
        }
    }
}
