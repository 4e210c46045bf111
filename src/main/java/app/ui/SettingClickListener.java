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

/**
 * Modes: 0 opens more apps, 1 rates in the store, 2 opens the privacy page, 3 starts a permission
 * request, 4 shares, and any other goes back.
 */
public final class SettingClickListener implements View.OnClickListener {

    public final SettingActivity settingActivity;
    public final int mode;

    public SettingClickListener(SettingActivity act, int mode1) {
        this.mode = mode1;
        settingActivity = act;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                SettingActivity act = this.settingActivity;
                // The count is shared with the value that SplashNetworkListener loads from
                // "ads_click".
                AppState.clickCount++;
                act.startActivity(new Intent(act, PlayStoreActivityMore.class));
                break;
            case 1:
                SettingActivity act1 = this.settingActivity;
                Uri uri = Uri.parse("market://details?id=" + act1.getPackageName());
                Intent localIntent1 = new Intent("android.intent.action.VIEW", uri);
                // The store page is kept out of the back stack and opens as a new document task on
                // each click.
                localIntent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    act1.startActivity(localIntent1);
                    break;
                } catch (ActivityNotFoundException e2) {
                    // This fallback to the web store page is used when nothing handles market:
                    // URIs. It is itself not caught.
                    act1.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + act1.getPackageName())));
                }
                break;
            case 2:
                SettingActivity act2 = this.settingActivity;
                try {
                    act2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy-policy.html")));
                    break;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    break;
                }
            case 3:
                SettingActivity act3 = this.settingActivity;
                // ignores clicks within two seconds of the last accepted one
                long currentTime = SystemClock.elapsedRealtime();
                // elapsedRealtime is monotonic, so changing the wall clock cannot reopen or extend
                // the two-second window.
                boolean isUpdate = currentTime - TimestampHolder.lastUpdateTime < 2000L;
                if (!isUpdate) {
                    TimestampHolder.lastUpdateTime = SystemClock.elapsedRealtime();
                    PermissionRequestBuilder permissionRequestBuilder = new PermissionRequestBuilder(act3);
                    permissionRequestBuilder.listener = new UpdateDialogListener(act3);
                    permissionRequestBuilder.request();
                    break;
                }
                break;
            case 4:
                SettingActivity act4 = this.settingActivity;
                String packageName = act4.getPackageName();
                Intent localIntent = new Intent();
                localIntent.setAction("android.intent.action.SEND");
                localIntent.putExtra("android.intent.extra.TEXT", "I am using this wonderful GPS Navigation & Map Directions App ... Install now! :- https://play.google.com/store/apps/details?id=" + packageName);
                // A plain-text share carries the store link for this package.
                localIntent.setType("text/plain");
                act4.startActivity(localIntent);
                break;
            default:
                SettingActivity act5 = this.settingActivity;
                act5.onBackPressed();
        }
    }
}
