/*
 * Shows a compass screen that warns with a toast when the device reports no compass sensor, and
 * fills a small container with a native banner ad. Each resume calls loadNativeAd, which renders
 * the ad cached in AppState.nativeAd. When none is cached, it starts a Google Mobile Ads load
 * whose result goes to NativeAdLoadedListener. A click on the ad or a failed load clears that
 * shared cache, and a click also starts a new load. Back presses go to InterstitialAdManager and
 * are counted in AppState.backPressCount.
 */
package com.dalronor.directions.activity

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.dalronor.directions.R
import app.base.BaseActivity
import app.ads.AppState
import app.pager.ActivityClickListener
import app.ui.NativeAdLoadedListener

class CompassActivity : BaseActivity() {
    /**
     * Set in onCreate and read by onResume, which runs after it, so it is initialised before first
     * use.
     */
    lateinit var adContainer: FrameLayout

    companion object {
        const val DEFAULT_INDEX = 0

    }

    override fun onBackPressed() {
        InterstitialAdManager.handleBackPress()
        AppState.backPressCount++
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compass)

        // Assigned before the compass check, so the early return below still leaves it ready for
        // onResume.
        adContainer = findViewById(R.id.small_nativecompass)

        val imgCompassBack = findViewById<ImageView>(R.id.img_backcompass)
        imgCompassBack.setOnClickListener(ActivityClickListener(this))
        // Without the compass feature only the toast is added; the layout is already set and
        // onResume still loads the ad.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Toast.makeText(this, "Compass Not Supported...", Toast.LENGTH_LONG).show()
            return
        }

    }

    public override fun onResume() {
        super.onResume()
        loadNativeAd(this, adContainer)

    }

    /**
     * The activity parameter is only passed on when a click restarts the load; the loader and
     * views are built from this activity.
     */
    fun loadNativeAd(activity: Activity, adContainer: FrameLayout) {
        adContainer.removeAllViews()
        if (AppState.nativeAd == null) {
            val adLoader = AdLoader.Builder(this, AppState.nativeBannerAdId)
                .forNativeAd(NativeAdLoadedListener(this, adContainer))
                .withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        // Dropping the cached ad makes the nested call take the load branch and
                        // request a fresh ad.
                        AppState.nativeAd = null
                        loadNativeAd(activity, adContainer)
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        // No retry here; the container stays empty, as it was cleared on entry,
                        // until the next resume.
                        AppState.nativeAd = null
                    }
                }).build()
            val builder = AdRequest.Builder()
            val adRequest = builder.build()
            adLoader.loadAd(adRequest)
            return
        }
        // Reached only when an ad is cached; it is inflated without a parent and then put into the
        // cleared container.
        val adView = layoutInflater.inflate(R.layout.google_native_banner_v, null) as NativeAdView
        populateAdView(AppState.nativeAd!!, adView)
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    /**
     * Wires the media, headline, body and call-to-action views into the NativeAdView and fills
     * them from the ad. It registers the ad last, after its asset views are set.
     */
    fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        adView.mediaView = mediaView
        if (adView.mediaView != null) {
            mediaView.setMediaContent(nativeAd.mediaContent)
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        val adHeadline = adView.findViewById<TextView>(R.id.ad_headline)
        val notificationView = adView.findViewById<TextView>(R.id.ad_notification_view)
        val adBody = adView.findViewById<TextView>(R.id.ad_body)
        val adCallToAction = adView.findViewById<Button>(R.id.ad_call_to_action)
        adView.headlineView = adHeadline
        adView.bodyView = adBody
        adView.callToActionView = adCallToAction
        val headlineView = adView.headlineView
        (headlineView as TextView).text = nativeAd.headline
        val bodyView = adView.bodyView
        (bodyView as TextView).text = nativeAd.body
        val callToActionView = adView.callToActionView
        (callToActionView as Button).text = nativeAd.callToAction
        adView.setNativeAd(nativeAd)
    }



}
