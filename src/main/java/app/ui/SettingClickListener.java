/*
 * Dispatches the settings screen's buttons by mode. Mode 0 opens the more-apps screen, 1 opens
 * this app's store page, 2 opens the privacy policy page, 3 starts an update check, 4 shares an
 * install link as plain text, and any other mode goes back.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import app.ads.AppState;
import app.update.PermissionRequestBuilder;
import com.dalronor.directions.activity.PlayStoreActivityMore;
import com.dalronor.directions.activity.SettingActivity;

public final class SettingClickListener implements View.OnClickListener {

    public final SettingActivity settingActivity;
    public final int mode;

    public SettingClickListener(SettingActivity settingActivity, int mode) {
        this.mode = mode;
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                // AppState.clickCount is shared state that the splash config also sets; each visit
                // here adds one to it.
                AppState.clickCount++;
                settingActivity.startActivity(new Intent(settingActivity, PlayStoreActivityMore.class));
                break;
            case 1:
                Uri uri = Uri.parse("market://details?id=" + settingActivity.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // Keeps the store screen out of the back stack and opens it as its own task and
                // document.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    settingActivity.startActivity(intent);
                    break;
                } catch (ActivityNotFoundException e) {
                    // Devices with nothing that handles market: URIs get the web store page
                    // instead; if that also fails, the exception is not caught here.
                    settingActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + settingActivity.getPackageName())));
                }
                break;
            case 2:
                try {
                    settingActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy-policy.html")));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 3:
                // ignores clicks within two seconds of the last accepted one
                long currentTime = SystemClock.elapsedRealtime();
                // TimestampHolder.lastUpdateTime is static, so the window holds across all
                // listeners: with the last accepted click at 10,000 ms, a click at 11,500 ms is
                // ignored and one at 12,100 ms is accepted.
                boolean isUpdate = currentTime - TimestampHolder.lastUpdateTime < 2000L;
                if (!isUpdate) {
                    TimestampHolder.lastUpdateTime = SystemClock.elapsedRealtime();
                    PermissionRequestBuilder permissionRequestBuilder = new PermissionRequestBuilder(settingActivity);
                    // The listener is set before request() is called.
                    permissionRequestBuilder.listener = new UpdateDialogListener(settingActivity);
                    permissionRequestBuilder.request();
                    break;
                }
                break;
            case 4:
                String packageName = settingActivity.getPackageName();
                Intent localIntent = new Intent();
                localIntent.setAction("android.intent.action.SEND");
                localIntent.putExtra("android.intent.extra.TEXT", "I am using this wonderful GPS Navigation & Map Directions App ... Install now! :- https://play.google.com/store/apps/details?id=" + packageName);
                localIntent.setType("text/plain");
                settingActivity.startActivity(localIntent);
                break;
            default:
                settingActivity.onBackPressed();
        }
    }
}
