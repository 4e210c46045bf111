/*
 * Routes clicks from many screens through one View.OnClickListener. Each constructor stores its
 * argument as target with a fixed kind number, and onClick casts target back and calls the
 * matching handler. The handlers open one of the first four AppState.adConfigs links in a browser
 * (or show a toast when offline), close an activity through its back handling, hide a layout, open
 * the app's store listing, or forward to PermissionFragment's own click handler.
 */
package app.pager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import app.ads.AppState;
import com.dalronor.directions.activity.CompassActivity;
import com.dalronor.directions.activity.FavoriteActivity;
import com.dalronor.directions.activity.NearByPlaceActivity;
import com.dalronor.directions.activity.PlayStoreActivityMore;
import com.dalronor.directions.activity.SavedRoutesActivity;
import com.dalronor.directions.extra.PermissionFragment;

/* One click listener shared by several screens; kind selects the action for target. */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Each constructor sets this to a value from 0 to 11, and onClick treats every value outside 0
     * to 10 as the permission case.
     */
    public final int kind;
    /**
     * Declared as Object so one field can hold every target type. Its runtime type must match
     * kind, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    /**
     * Opens entry 0 of AppState.adConfigs in a browser when online, and shows a short toast when
     * offline. A missing entry or a failed launch is swallowed by the catch, so the click then
     * does nothing.
     */
    public static final void openFirstPageLink(FirstPageFragment firstPageFragment, View view) {
        // requireActivity runs before the try, so its IllegalStateException for a detached
        // fragment is not swallowed by the catch below.
        boolean isConnected = AppState.INSTANCE.isNetworkAvailable(firstPageFragment.requireActivity());
        if (isConnected) {
            try {
                Uri parse = Uri.parse(AppState.adConfigs.get(0).getLink());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // FLAG_ACTIVITY_NEW_TASK starts the link's handler in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                firstPageFragment.startActivity(intent);
            } catch (Exception unused) {
            }
        }
        // Connectivity is read once, so exactly one outcome follows: the link when online, the
        // toast when offline.
        if (isConnected) {
            return;
        }
        Toast.makeText(firstPageFragment.getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow as openFirstPageLink, using entry 1 of AppState.adConfigs.
     */
    public static final void openSecondPageLink(SecondPageFragment secondPageFragment, View view) {
        boolean isConnected = AppState.INSTANCE.isNetworkAvailable(secondPageFragment.requireActivity());
        if (isConnected) {
            try {
                // Index 1 needs at least two entries in AppState.adConfigs; with fewer, the
                // IndexOutOfBoundsException is absorbed by the catch.
                Uri parse = Uri.parse(AppState.adConfigs.get(1).getLink());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                secondPageFragment.startActivity(intent);
            } catch (Exception unused) {
            }
        }
        if (isConnected) {
            return;
        }
        Toast.makeText(secondPageFragment.getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow as openFirstPageLink, using entry 2 of AppState.adConfigs.
     */
    public static final void openThirdPageLink(ThirdPageFragment thirdPageFragment, View view) {
        boolean isConnected = AppState.INSTANCE.isNetworkAvailable(thirdPageFragment.requireActivity());
        if (isConnected) {
            try {
                // Needs at least three config entries; fewer ends silently in the catch.
                Uri parse = Uri.parse(AppState.adConfigs.get(2).getLink());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                thirdPageFragment.startActivity(intent);
            } catch (Exception unused) {
            }
        }
        if (isConnected) {
            return;
        }
        Toast.makeText(thirdPageFragment.getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow as openFirstPageLink, using entry 3 of AppState.adConfigs.
     */
    public static final void openFourthPageLink(FourthPageFragment fourthPageFragment, View view) {
        boolean isConnected = AppState.INSTANCE.isNetworkAvailable(fourthPageFragment.requireActivity());
        if (isConnected) {
            try {
                // Needs at least four config entries; fewer ends silently in the catch.
                Uri parse = Uri.parse(AppState.adConfigs.get(3).getLink());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fourthPageFragment.startActivity(intent);
            } catch (Exception unused) {
            }
        }
        if (isConnected) {
            return;
        }
        Toast.makeText(fourthPageFragment.getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
    }

    public static final void closeCompass(CompassActivity compassActivity, View view) {
        // This goes through the activity's back handling rather than calling finish directly, so
        // any back logic the activity defines also runs.
        compassActivity.onBackPressed();
    }

    public static final void hideLayout(LinearLayout linearLayout, View view) {
        // GONE also frees the layout's space, unlike INVISIBLE, which would keep a blank gap.
        linearLayout.setVisibility(View.GONE);
    }

    public static final void closeFavorites(FavoriteActivity favoriteActivity, View view) {
        favoriteActivity.onBackPressed();
    }

    public static final void closeNearByPlaces(NearByPlaceActivity nearByPlaceActivity, View view) {
        nearByPlaceActivity.onBackPressed();
    }

    /**
     * The OnBackPressedDispatcher gives registered back callbacks the first chance before the
     * default back behaviour runs.
     */
    public static final void handlePlayStoreBack(PlayStoreActivityMore playStoreActivityMore, View view) {
        ((ComponentActivity) playStoreActivityMore).getOnBackPressedDispatcher().onBackPressed();
    }

    public static final void closeSavedRoutes(SavedRoutesActivity savedRoutesActivity, View view) {
        savedRoutesActivity.onBackPressed();
    }

    /**
     * Opens this app's own store page through the market: scheme, using the package name of the
     * given activity, or the web store page when nothing handles market: URIs.
     */
    private final void openStoreListing(Activity activity, View view) {
        // The market: scheme is tried first, and its failure is handled only when no app can
        // handle the intent.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This second launch is outside any try, so if nothing can open the web URL either,
            // ActivityNotFoundException propagates out of onClick.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * All the work is done in PermissionFragment's static handler; this only forwards the fragment
     * and view.
     */
    public static final void onPermissionButtonClick(PermissionFragment permissionFragment, View view) {
        PermissionFragment.onPermissionButtonClick(permissionFragment, view);
    }

    /**
     * Kind numbers do not follow page order: the fourth page uses kind 1, and the second and third
     * use 2 and 3.
     */
    public ActivityClickListener(FirstPageFragment firstPageFragment) {
        this.kind = 0;
        this.target = firstPageFragment;
    }

    public ActivityClickListener(FourthPageFragment fourthPageFragment) {
        this.kind = 1;
        this.target = fourthPageFragment;
    }

    public ActivityClickListener(SecondPageFragment secondPageFragment) {
        this.kind = 2;
        this.target = secondPageFragment;
    }

    public ActivityClickListener(ThirdPageFragment thirdPageFragment) {
        this.kind = 3;
        this.target = thirdPageFragment;
    }

    /**
     * Kinds 4, 6, 7 and 9 all end in the activity's onBackPressed; kind 8 uses the dispatcher
     * instead.
     */
    public ActivityClickListener(CompassActivity compassActivity) {
        this.kind = 4;
        this.target = compassActivity;
    }

    public ActivityClickListener(LinearLayout linearLayout) {
        this.kind = 5;
        this.target = linearLayout;
    }

    public ActivityClickListener(FavoriteActivity favoriteActivity) {
        this.kind = 6;
        this.target = favoriteActivity;
    }

    public ActivityClickListener(NearByPlaceActivity nearByPlaceActivity) {
        this.kind = 7;
        this.target = nearByPlaceActivity;
    }

    public ActivityClickListener(PlayStoreActivityMore playStoreActivityMore) {
        this.kind = 8;
        this.target = playStoreActivityMore;
    }

    public ActivityClickListener(SavedRoutesActivity savedRoutesActivity) {
        this.kind = 9;
        this.target = savedRoutesActivity;
    }

    /**
     * Overload resolution picks the most specific constructor. An argument whose static type is
     * one of the activity types above gets that kind, so only other activities reach kind 10.
     */
    public ActivityClickListener(Activity activity) {
        this.kind = 10;
        this.target = activity;
    }

    /**
     * Kind 11 has no case of its own and is reached through the default branch of onClick.
     */
    public ActivityClickListener(PermissionFragment permissionFragment) {
        this.kind = 11;
        this.target = permissionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case casts target to the type its constructor accepted. The default branch also
        // catches any kind outside 0 to 10.
        switch (this.kind) {
            case 0:
                openFirstPageLink((FirstPageFragment) this.target, view);
                return;
            case 1:
                openFourthPageLink((FourthPageFragment) this.target, view);
                return;
            case 2:
                openSecondPageLink((SecondPageFragment) this.target, view);
                return;
            case 3:
                openThirdPageLink((ThirdPageFragment) this.target, view);
                return;
            case 4:
                closeCompass((CompassActivity) this.target, view);
                return;
            case 5:
                hideLayout((LinearLayout) this.target, view);
                return;
            case 6:
                closeFavorites((FavoriteActivity) this.target, view);
                return;
            case 7:
                closeNearByPlaces((NearByPlaceActivity) this.target, view);
                return;
            case 8:
                handlePlayStoreBack((PlayStoreActivityMore) this.target, view);
                return;
            case 9:
                closeSavedRoutes((SavedRoutesActivity) this.target, view);
                return;
            case 10:
                // openStoreListing is the one handler that is an instance method, but it reads
                // only its arguments, so the switch could call it from any instance.
                openStoreListing((Activity) this.target, view);
                return;
            default:
                onPermissionButtonClick((PermissionFragment) this.target, view);
                return;
        }
    }
}
