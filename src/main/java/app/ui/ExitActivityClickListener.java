/*
 * Runs one of several exit-screen actions chosen by the integer passed at construction: going
 * back, closing the task's activities, opening a Play Store page for an entry of
 * AppState.moreAppsList, hiding the ads card, or opening PlayStoreActivityMore. Actions 2 to 5 map
 * to list indices 0 to 3 and need a network connection; offline they only show a toast. The
 * listener reads shared AppState fields, so moreAppsList and the activity's adsCard must be set up
 * before a click arrives.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalronor.directions.activity.ExitActivity;
import com.dalronor.directions.activity.PlayStoreActivityMore;

import app.ads.AppState;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles click actions on the exit activity buttons.
 */
public final class ExitActivityClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; 0 to 6 each have their own case, and any other value opens
     * PlayStoreActivityMore.
     */
    public final int action;

    public final ExitActivity activity;

    /**
     * Each click re-reads AppState, so changes to moreAppsList or to the network state between
     * clicks take effect on the next click.
     */
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ExitActivity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.onBackPressed();
                break;
            }
            // Closes this activity together with the activities beneath it in the task that share
            // its affinity.
            case 1: {
                Activity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finishAffinity();
                break;
            }
            case 2: {
                Activity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Checked before moreAppsList is read, so offline clicks never touch the list.
                if (!AppState.INSTANCE.isNetworkAvailable(this$0)) {
                    Toast.makeText(this$0, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // moreAppsList must hold index + 1 entries for the chosen action: one for action
                    // 2, up to four for action 5. Otherwise get throws IndexOutOfBoundsException.
                    Uri uriParse = Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", AppState.moreAppsList.get(0).packageName));
                    Intent intent = new Intent("android.intent.action.VIEW", uriParse);
                    // NO_HISTORY drops the store page from the back stack once the user leaves it,
                    // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task on each
                    // click.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        this$0.startActivity(intent);
                        break;
                    } catch (ActivityNotFoundException e) {
                        // Retries with a plain VIEW intent for the same URL and no flags when the
                        // flagged intent finds no handler.
                        this$0.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", AppState.moreAppsList.get(0).packageName))));
                        break;
                    }
                }
            }
            case 3: {
                Activity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (!AppState.INSTANCE.isNetworkAvailable(this$0)) {
                    Toast.makeText(this$0, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Uri uriParse = Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", AppState.moreAppsList.get(1).packageName));
                    Intent intent = new Intent("android.intent.action.VIEW", uriParse);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        this$0.startActivity(intent);
                        break;
                    } catch (ActivityNotFoundException e) {
                        this$0.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", AppState.moreAppsList.get(1).packageName))));
                        break;
                    }
                }
            }
            case 4: {
                Activity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (!AppState.INSTANCE.isNetworkAvailable(this$0)) {
                    Toast.makeText(this$0, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Uri uriParse = Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", AppState.moreAppsList.get(2).packageName));
                    Intent intent = new Intent("android.intent.action.VIEW", uriParse);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        this$0.startActivity(intent);
                        break;
                    } catch (ActivityNotFoundException e) {
                        this$0.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", AppState.moreAppsList.get(2).packageName))));
                        break;
                    }
                }
            }
            // Index 3 is the highest one read, so a list of four entries covers every store
            // action.
            case 5: {
                Activity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (!AppState.INSTANCE.isNetworkAvailable(this$0)) {
                    Toast.makeText(this$0, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Uri uriParse = Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", AppState.moreAppsList.get(3).packageName));
                    Intent intent = new Intent("android.intent.action.VIEW", uriParse);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        this$0.startActivity(intent);
                        break;
                    } catch (ActivityNotFoundException e) {
                        this$0.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", AppState.moreAppsList.get(3).packageName))));
                        break;
                    }
                }
            }
            // Records the hide in the shared AppState.hideAdsCard first, then hides the view with
            // INVISIBLE, which unlike GONE keeps its layout space.
            case 6: {
                ExitActivity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                AppState.hideAdsCard = true;
                FrameLayout frameLayout = this$0.adsCard;
                // Throws when the activity has no adsCard; hideAdsCard has already been set to
                // true by that point.
                Intrinsics.checkNotNull(frameLayout);
                frameLayout.setVisibility(View.INVISIBLE);
                break;
            }
            // Opens PlayStoreActivityMore without the network check that actions 2 to 5 make.
            default:
                Activity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.startActivity(new Intent(this$0, PlayStoreActivityMore.class));
                break;
        }
    }

    /**
     * action is not range-checked; values outside 0 to 6 reach the default branch of onClick.
     */
    public ExitActivityClickListener(ExitActivity activity, int action) {
        this.action = action;
        switch (action) {
            default:
                this.activity = activity;
                break;
        }
    }
}
