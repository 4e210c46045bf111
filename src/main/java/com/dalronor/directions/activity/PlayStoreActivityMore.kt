/*
 * Lists apps from AdUnitConfig entries cached in AppState and shows a small native ad in a slot
 * that is refilled on every resume. If the cache is empty at creation, an AppKeyRequest is sent
 * through Volley to publisherAppsUrl, the progress layout stays visible, and the response goes to
 * PlaceDataResponseListener. With a filled cache, setupAds builds an auto-scrolling pager with
 * dots and a three-column grid of the later entries. The native ad shares the AppState.nativeAd
 * slot with other screens and is bound into google_native_banner_v.
 */
package com.dalronor.directions.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.dalronor.directions.R
import com.dalronor.directions.extra.AutoScrollViewPagerMore
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import app.ads.AppState
import app.ads.AdUnitConfig
import callback.PlaceDataResponseListener
import app.callback.RequestErrorListener
import app.pager.ActivityClickListener
import app.ui.AppKeyRequest
import app.ui.NativeAdLoadedListener
import app.ui.DownloadAdapter
import app.ui.TabPagerAdapter

class PlayStoreActivityMore : AppCompatActivity() {
    var  progressLayout : RelativeLayout? = null
    var smallAdContainer: FrameLayout? = null
    companion object {
        const val defaultRequestCode: Int = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_store)
        progressLayout = findViewById(R.id.playstorelotte1)
        progressLayout!!.visibility = View.VISIBLE
        smallAdContainer = findViewById(R.id.small_nativeplaystore)
        var img_back = findViewById<ImageView>(R.id.img_playstoreback)
        img_back.setOnClickListener(ActivityClickListener(this))
        // Turns null into an empty list, so the size check below can safely use !!.
        if (AppState.adConfigs == null){
            AppState.updateAdConfigs(ArrayList())
        }
        // When the cache is empty, only the network request is made here; setupAds is not called
        // from this branch, and the progress layout stays visible.
        if (AppState.adConfigs!!.size<1){/*Nothing cached yet*/
            AppState.updateAdConfigs(ArrayList())
            /*get data from network*/
            val queue: RequestQueue = Volley.newRequestQueue(this)
            val url = AppState.publisherAppsUrl
            // Both arguments of PlaceDataResponseListener are this activity; request errors go to
            // RequestErrorListener.
            val request = AppKeyRequest(url, PlaceDataResponseListener(this,this), RequestErrorListener)
            queue.add(request)
        }
        else{
            setupAds()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the slot is cleared and refilled each time the screen returns.
        loadNativeAd(this,smallAdContainer!!)

    }
    fun loadNativeAd(playStoreActivity: Activity, bigNativeContainer: FrameLayout) {
        bigNativeContainer.removeAllViews()
        if (AppState.nativeAd == null) {
            // This requests nativeBannerAdId, but the else branch shows whatever AppState.nativeAd
            // holds, which may include an ad cached by another screen under a different unit id.
            val builder = AdLoader.Builder(this, AppState.nativeBannerAdId)
            // A freshly loaded ad is handed to NativeAdLoadedListener together with the target
            // container.
            builder.forNativeAd(NativeAdLoadedListener(this, bigNativeContainer))

            builder.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    AppState.nativeAd = null
                    // A click drops the shared cached ad and loads a new one into this container.
                    loadNativeAd(playStoreActivity, bigNativeContainer)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    AppState.nativeAd = null
                }
            })

            val adLoader = builder.build()

            val adRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)

        } else {
            // A cached ad is shown in the smaller banner-style layout, not the google_native
            // layout used elsewhere.
            val adView: NativeAdView =
                layoutInflater.inflate(R.layout.google_native_banner_v, null) as NativeAdView
            populateNativeAdView(AppState.nativeAd!!, adView)
            bigNativeContainer.removeAllViews()
            bigNativeContainer.addView(adView)
        }
    }

    fun setupAds(){
        val viewPager = findViewById<AutoScrollViewPagerMore>(R.id.viewpager)
        // Scrolls every 3000 ms, wraps from the last page to the first, and stops while the user
        // touches it.
        viewPager.startAutoScroll()
        viewPager.setInterval(3000)
        viewPager.setCycle(true)
        viewPager.setStopScrollWhenTouch(true)
        val adapter = TabPagerAdapter(supportFragmentManager)
        "setViewForAds: dd"+adapter
        // Hidden only here, so it disappears once the views are built from cached data.
        progressLayout!!.visibility = View.GONE
        viewPager.setAdapter(adapter)
        val dotsIndicator = findViewById<DotsIndicator>(R.id.dots_indicator)
        dotsIndicator.setViewPager(viewPager)

        // This is for normal Listing
        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        val data: MutableList<AdUnitConfig> = ArrayList()
        AppState.adConfigs?.let {
            var l = 0
            // Builds the grid only when at least one config exists.
            if(it.size>l) {
                // The first four entries are left out of the grid
                for (item in it) {
                    // The counter starts at 0, so entries 0 to 3 are skipped; with six configs the
                    // grid shows the last two.
                    if(l>3) {
                        data.add(item)
                    }
                    l+=1
                }
                val layoutManager: RecyclerView.LayoutManager =  GridLayoutManager(this, 3)
                val downloadAdapter = DownloadAdapter(this, data)
                rv.layoutManager = layoutManager
                rv.adapter = downloadAdapter
            }
        }
    }
    /**
     * Binds only the headline, body and call to action; this layout gets no icon, price or store.
     */
    fun populateNativeAdView(nativeAd: com.google.android.gms.ads.nativead.NativeAd, adView: NativeAdView) {
        val mediaView: MediaView = adView.findViewById<MediaView>(R.id.ad_media)
            .also { adView.mediaView = it }

        if (adView.mediaView != null) {
            mediaView.setMediaContent(nativeAd.mediaContent)
        }

        // Set other ad assets.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        var ad_headline = adView.findViewById<TextView>(R.id.ad_headline)
        var ad_notification_view = adView.findViewById<TextView>(R.id.ad_notification_view)
        var ad_body = adView.findViewById<TextView>(R.id.ad_body)
        var ad_call_to_action = adView.findViewById<Button>(R.id.ad_call_to_action)

        adView.headlineView = ad_headline
        adView.bodyView = ad_body
        adView.callToActionView = ad_call_to_action

        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction
        // Called after the asset views are assigned, matching the order used in
        // NearByPlaceActivity.
        adView.setNativeAd(nativeAd)

    }

}
