/*
 * Places a loaded native ad into a holder layout on one of four activities. Each constructor
 * records the activity and a kind code, and onNativeAdLoaded switches on that code to cast the
 * activity back, inflate google_native_banner_v, let that activity's own populate method fill the
 * view, and replace the holder's contents with it. Every branch also stores the ad in
 * AppState.nativeAd.
 */
package app.ui

import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
import com.google.android.gms.ads.nativead.NativeAdView
import com.dalronor.directions.R
import com.dalronor.directions.activity.CompassActivity
import com.dalronor.directions.activity.FavoriteActivity
import com.dalronor.directions.activity.MainActivity
import com.dalronor.directions.activity.PlayStoreActivityMore
import app.ads.AppState

class NativeAdLoadedListener : OnNativeAdLoadedListener {
    // Tells which activity type is held in `activity`
    private val kind: Int
    /**
     * Typed as Any so one field serves all four constructors; the cast in onNativeAdLoaded relies
     * on kind matching the type stored.
     */
    private val activity: Any
    /**
     * All children of this container are removed before the ad view is added, so repeated loads
     * replace the view instead of stacking views.
     */
    private val holder: FrameLayout

    constructor(activity: CompassActivity, holder: FrameLayout) {
        kind = 0
        this.activity = activity
        this.holder = holder
    }

    constructor(activity: FavoriteActivity, holder: FrameLayout) {
        kind = 1
        this.activity = activity
        this.holder = holder
    }

    constructor(activity: MainActivity, holder: FrameLayout) {
        kind = 2
        this.activity = activity
        this.holder = holder
    }

    constructor(activity: PlayStoreActivityMore, holder: FrameLayout) {
        kind = 3
        this.activity = activity
        this.holder = holder
    }

    override fun onNativeAdLoaded(_nativeAd: NativeAd) {
        when (kind) {
            0 -> {
                AppState.nativeAd = _nativeAd
                // Inflating with a null parent leaves the view detached until addView below.
                val adView = (activity as CompassActivity).getLayoutInflater()
                    .inflate(R.layout.google_native_banner_v, null) as NativeAdView
                activity.populateAdView(_nativeAd, adView)
                holder.removeAllViews()
                holder.addView(adView)
            }
            1 -> {
                AppState.nativeAd = _nativeAd
                val adView = (activity as FavoriteActivity).getLayoutInflater()
                    .inflate(R.layout.google_native_banner_v, null) as NativeAdView
                activity.populateAdView(_nativeAd, adView)
                holder.removeAllViews()
                holder.addView(adView)
            }
            2 -> {
                AppState.nativeAd = _nativeAd
                val adView = (activity as MainActivity).layoutInflater
                    .inflate(R.layout.google_native_banner_v, null) as NativeAdView
                // MainActivity fills the view through populateBannerNativeAd rather than
                // populateAdView.
                activity.populateBannerNativeAd(_nativeAd, adView)
                holder.removeAllViews()
                holder.addView(adView)
            }
            else -> {
                // Any kind other than 0 to 2 lands here; only the PlayStoreActivityMore
                // constructor sets such a value, 3.
                AppState.nativeAd = _nativeAd
                val adView = (activity as PlayStoreActivityMore).layoutInflater
                    .inflate(R.layout.google_native_banner_v, null) as NativeAdView
                activity.populateNativeAdView(_nativeAd, adView)
                holder.removeAllViews()
                holder.addView(adView)
            }
        }
    }
}
