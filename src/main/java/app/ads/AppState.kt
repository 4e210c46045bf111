/*
 * Keeps, as static fields of one process-wide object, the values that the screens and
 * SharedCallback pass among themselves. The config parser writes the ad ids, more_apps and the
 * click threshold; screens read them to decide which ads to request; loaded ads are kept here so
 * another screen can reuse them. No field is guarded by a lock, and the writers shown run in
 * Volley's main-thread callbacks.
 */
package app.ads

import android.content.Context
import android.net.ConnectivityManager
import ads.AppItem
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * State shared by every screen for the life of the process: the ad ids and flags of the remote
 * config, the tap and back-press counters that decide when an interstitial is shown, the ads and
 * AdViews that screens cache and reuse, the promoted-app lists and the server addresses.
 * Java reads the values as static fields.
 */
object AppState
{
    // Server addresses (settings: tests and the start command point them at the stub server).
    /** The exit screen's promoted apps (ExitActivity). */
    @JvmField var moreAppsUrl : String = "https://www.moreapps.example/third_party_service/app_service.php"
    /** The publisher's app list (PlayStoreActivityMore). */
    @JvmField var publisherAppsUrl : String = "https://www.publisher.example/appdata/all_native_data.php"

    // Ad unit ids from the remote config; an empty id means that ad is not requested.
    @JvmField var bannerAdUnitId : String = ""
    // Filled from google_interstitial only when that value is non-empty, and cleared together with
    // every other id when ads are turned off or a redirect arrives.
    @JvmField var interstitialAdId : String = ""
    /** Native ads in the big `google_native` layout. */
    @JvmField var nativeAdId : String = ""
    /** Native ads in the small `google_native_banner_v` layout. */
    @JvmField var nativeBannerAdId : String = ""
    // Read from the config key google_mediam_rectengle.
    @JvmField var mediumRectangleAdId : String = ""
    // The two app-open ids and the splash interstitial id come from google_app_open,
    // google_app_open_splash and google_interstitial_splash.
    @JvmField var appOpenAdId : String = ""
    @JvmField var splashAppOpenAdId : String = ""
    @JvmField var splashInterstitialAdId : String = ""
    /** The `more_apps` config value; empty keeps the exit screen's promo card hidden. */
    @JvmField var moreApps : String = ""
    /** Set once a config response has been read. */
    @JvmField var configFetched : Boolean = false
    /** Cleared when the config response has no `ads_status`. */
    @JvmField var adsEnabled : Boolean = true

    // Interstitials: a tap counts, and past the threshold the next tap shows an ad first.
    /** Taps (and voice results) toward the next interstitial; reset when one loads. */
    @JvmField var clickCount : Int = 0
    /** The count must pass this (`ads_click` in the config). */
    @JvmField var clickThreshold : Int = 3
    /** Back presses toward the next interstitial (InterstitialAdManager). */
    @JvmField var backPressCount : Int = 0
    /** True from an interstitial's show until its dismissal. */
    @JvmField var isAdShowing : Boolean = false
    @JvmField var interstitialLoaded : Boolean = false

    // Ads kept across screens: a View has one parent, so a screen detaches it before adding it.
    /** The shared banner AdView and whether it has loaded. */
    @JvmField var bannerAdView : AdView? = null
    @JvmField var isBannerLoaded : Boolean = false
    /** The shared medium rectangle AdView and whether it has loaded. */
    @JvmField var mediumAdView : AdView? = null
    @JvmField var mediumAdLoaded : Boolean = false
    @JvmField var nativeAd : NativeAd? = null
    @JvmField var mainNativeAd : NativeAd? = null
    @JvmField var exitNativeAd : NativeAd? = null

    // Promoted apps.
    /** The exit screen's promoted apps (filled by SharedCallback from moreAppsUrl). */
    @JvmField var moreAppsList : MutableList<AppItem> = ArrayList()
    /** The publisher's apps: the pager shows entries 0 to 3, the grid entries 4 on. */
    @JvmField var adConfigs : MutableList<AdUnitConfig>? = null
    /** Set once the user closed the exit screen's promo card. */
    @JvmField var hideAdsCard : Boolean = false
    /** Set once the privacy dialog has been offered in this process. */
    @JvmField var privacyDialogShown : Boolean = false

    // Screen sizes in pixels, for choosing the big or the small ad slot.
    @JvmField var displayHeightPx : Int = 0
    /** 660dp in pixels: a screen shorter than this gets the small slot. */
    @JvmField var thresholdPx : Int = 0
    // When thresholdPx exceeds this value, the main screen shows only its small native slot. For
    // example, a threshold of 1320 with a height of 1280 picks the small slot, while 1320 against
    // 1320 picks the big one.
    @JvmField var currentHeightPx : Int = 0
    // The exit screen compares this with 660dp converted to pixels and considers its promo card
    // only when this value is strictly greater.
    @JvmField var screenHeight : Int = 0

    /** Replaces the publisher's app list. */
    @JvmStatic
    fun updateAdConfigs(list: MutableList<AdUnitConfig>)
    {
        // The list object passed in is kept as it is, not copied, so later changes the caller
        // makes to it also appear in adConfigs.
        adConfigs = list
    }

    /** True when the device has a connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean
    {
        // The nullable cast lets a missing connectivity service give false instead of throwing.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        // With no active network the info is null, so the result is false; a network that exists
        // but is still connecting also gives false.
        return info != null && info.isConnected
    }
}
