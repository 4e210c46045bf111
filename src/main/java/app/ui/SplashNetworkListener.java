/*
 * Reads the splash screen's remote config response and decides how launch goes on. A body with
 * "ads_status" is read from its "data" object. There, a redirect package sends the user to that
 * app or its store page; otherwise the click counts are set and, when the status is "on",
 * non-empty ad ids are copied into AppState before continueLaunch. A body without "ads_status"
 * clears every id, turns ads off and opens MainActivity directly. Failed requests and malformed
 * JSON both call continueLaunch.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ads.AppState;
import com.dalronor.directions.R;
import com.dalronor.directions.activity.MainActivity;
import com.dalronor.directions.activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashNetworkListener implements Response.Listener<String>, Response.ErrorListener {
    public final SplashActivity splashActivity;

    /**
     * One instance is registered as both the success listener and the error listener.
     */
    public SplashNetworkListener(SplashActivity splashActivity1, int mode) {
        this.splashActivity = splashActivity1;
    }

    @Override
    public void onResponse(String result) {
        SplashActivity activity = this.splashActivity;
        String str = (String) result;

        JSONObject obj;
        try {
            obj = new JSONObject(str);
            // Only "ads_status" and "ads_second" are read from the top level; every other key
            // comes from the nested "data" object.
            if (obj.has("ads_status")) {
                String string = obj.getString("ads_status");
                // A missing or non-numeric "ads_second" throws here, so none of the branches below
                // run and the launch goes on from the catch.
                obj.getInt("ads_second");
                obj = obj.getJSONObject("data");
                // A non-empty "redirect" launches that package if it is installed with a launcher
                // screen, or opens its store page. It also clears every id and never calls
                // continueLaunch.
                if (obj.has("redirect") && !obj.getString("redirect").equals("")) {
                    str = obj.getString("redirect");
                    boolean isPackageInstalled = false;
                    PackageManager localPackageManager = activity.getPackageManager();
                    try {
                        // The lookup throws NameNotFoundException when the package is absent,
                        // which leaves isPackageInstalled false.
                        localPackageManager.getPackageInfo(str, 1);
                        isPackageInstalled = true;
                    } catch (PackageManager.NameNotFoundException e2) {
                        // not installed: the store page is opened instead
                    }
                    Intent launch = localPackageManager.getLaunchIntentForPackage(str);
                    // An installed package without a launch intent still gets its store page.
                    if (isPackageInstalled && launch != null) {
                        activity.startActivity(launch);
                    } else {
                        activity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=" + obj.getString("redirect"))));
                    }
                    AppState.bannerAdUnitId = "";
                    AppState.appOpenAdId = "";
                    AppState.splashAppOpenAdId = "";
                    AppState.splashInterstitialAdId = "";
                    AppState.interstitialAdId = "";
                    AppState.nativeAdId = "";
                    AppState.nativeBannerAdId = "";
                    AppState.mediumRectangleAdId = "";
                    AppState.moreApps = "";
                } else {
                    // configFetched is set for both the "on" and the other branch.
                    AppState.configFetched = true;
                    if (obj.has("ads_click")) {
                        String str2 = obj.getString("ads_click");
                        // Parsed before any id is copied: e.g. "3" sets both clickThreshold and
                        // clickCount to 3. "abc" throws into the catch after configFetched is
                        // already true but before any id or the icon changes.
                        int parse = Integer.parseInt(str2);
                        AppState.clickThreshold = parse;
                        AppState.clickCount = Integer.parseInt(str2);
                    }

                    // Any value other than exactly "on", including "ON", takes the clearing
                    // branch.
                    if (string.equals("on")) {
                        ImageView imageView = activity.statusIcon;
                        // The icon is tinted blue first and changed at the end of this branch, so
                        // the second tint shows only if every key read in between succeeds.
                        imageView.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccentblue1));
                        if (obj.has("google_banner")) {
                            String value = obj.getString("google_banner");
                            // An empty value leaves the id AppState already holds.
                            if (!value.equals("")) {
                                AppState.bannerAdUnitId = value;
                            }
                        }
                        if (obj.has("google_app_open")) {
                            String value = obj.getString("google_app_open");
                            if (!value.equals("")) {
                                AppState.appOpenAdId = value;
                            }
                        }
                        if (obj.has("google_app_open_splash")) {
                            String value = obj.getString("google_app_open_splash");
                            if (!value.equals("")) {
                                AppState.splashAppOpenAdId = value;
                            }
                        }
                        if (obj.has("google_interstitial_splash")) {
                            String value = obj.getString("google_interstitial_splash");
                            // Unlike the other ids, this one is copied even when empty, so an
                            // empty value clears it.
                            AppState.splashInterstitialAdId = value;
                        }
                        if (obj.has("more_apps")) {
                            String value = obj.getString("more_apps");
                            if (!value.equals("")) {
                                AppState.moreApps = value;
                            }
                        }
                        if (obj.has("google_interstitial")) {
                            String value = obj.getString("google_interstitial");
                            if (!value.equals("")) {
                                AppState.interstitialAdId = value;
                            }
                        }
                        if (obj.has("google_native")) {
                            String value = obj.getString("google_native");
                            if (!value.equals("")) {
                                AppState.nativeAdId = value;
                            }
                        }
                        if (obj.has("google_native_banner")) {
                            String value = obj.getString("google_native_banner");
                            if (!value.equals("")) {
                                AppState.nativeBannerAdId = value;
                            }
                        }
                        if (obj.has("google_mediam_rectengle")) {
                            String value = obj.getString("google_mediam_rectengle");
                            if (!value.equals("")) {
                                AppState.mediumRectangleAdId = value;
                            }
                        }
                        ImageView imageView2 = activity.statusIcon;
                        imageView2.setColorFilter(ContextCompat.getColor(activity, R.color.lite_traffic));
                    } else {
                        ImageView imageView3 = activity.statusIcon;
                        imageView3.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccentblue1));
                        AppState.bannerAdUnitId = "";
                        AppState.appOpenAdId = "";
                        AppState.splashAppOpenAdId = "";
                        AppState.splashInterstitialAdId = "";
                        AppState.interstitialAdId = "";
                        AppState.mediumRectangleAdId = "";
                        AppState.nativeAdId = "";
                        AppState.nativeBannerAdId = "";
                        AppState.moreApps = "";
                    }
                    activity.continueLaunch();
                }
            } else {
                AppState.bannerAdUnitId = "";
                AppState.appOpenAdId = "";
                AppState.splashAppOpenAdId = "";
                AppState.splashInterstitialAdId = "";
                AppState.interstitialAdId = "";
                AppState.nativeAdId = "";
                AppState.nativeBannerAdId = "";
                AppState.mediumRectangleAdId = "";
                AppState.moreApps = "";
                // Only this branch sets adsEnabled to false, and it opens MainActivity without
                // calling continueLaunch.
                AppState.adsEnabled = false;
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        } catch (JSONException | NumberFormatException e) {
            // A malformed response goes on as a failed request does, with the ids AppState holds.
            activity.continueLaunch();
        }
    }

    @Override
    public void onErrorResponse(VolleyError it) {
        SplashActivity activity = this.splashActivity;
        // Network and server errors go straight on with whatever ids AppState already holds.
        activity.continueLaunch();
    }
}
