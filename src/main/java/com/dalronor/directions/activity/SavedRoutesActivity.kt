/*
 * Shows the saved searches as a vertical list and places one ad on the screen. onCreate asks the
 * Play review API for an in-app review and reads every row of the searches table into the searches
 * list, once. It hands that list to SavedRoutesAdapter and shows the empty-state layout only when
 * no row came back. Each onResume chooses the ad path from AppState: loadNativeAd fills
 * adContainer through populateNativeAdView, or the medium rectangle AdView kept in AppState is
 * created once and moved into this screen's layout on later resumes. The ad objects live in
 * AppState, so they can outlast this activity instance.
 */
package com.dalronor.directions.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.dalronor.directions.R
import com.dalronor.directions.model.search
import app.ads.AppState
import app.adapter.SavedRoutesAdapter
import app.db.SearchDbHelper
import app.pager.ActivityClickListener
import app.ui.MediumAdLoadListener

/**
 * Lists every row of the "searches" table. If AppState.mediumRectangleAdId is empty it shows a native ad,
 * otherwise a medium rectangle AdView shared through AppState.
 */
class SavedRoutesActivity : AppCompatActivity() {
    /**
     * Target for the native ad; loadNativeAd empties it before adding anything, so it never holds
     * more than one ad view.
     */
    lateinit var adContainer: FrameLayout
    lateinit var dbHelper: SearchDbHelper
    lateinit var emptyLayout: RelativeLayout
    private var recyclerView: RecyclerView? = null
    /**
     * Filled only in onCreate and not reloaded on resume, so the list reflects the table as it was
     * when this screen was created.
     */
    val searches: ArrayList<search> = ArrayList<search>()
    /**
     * Every back press calls InterstitialAdManager.show() and adds one to AppState.backPressCount,
     * which outlives this activity; this override does not call super.
     */
    override fun onBackPressed() {
        InterstitialAdManager.show()
        AppState.backPressCount=AppState.backPressCount+1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        var reviewManager: ReviewManager? = null
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_routes)

        // The inner reviewManager shadows the outer one and is set by also before
        // requestReviewFlow runs. The completion listener therefore sees the created manager
        // rather than null.
        run {
            // Create Rate In-App
            var reviewManager = reviewManager
            val request = ReviewManagerFactory.create(this).also { reviewManager = it }.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The review flow launches only when the request task succeeded; a failed
                    // request leaves the screen with no prompt.
                    reviewManager?.launchReviewFlow(this, task.result)
                }
            }
        }

        adContainer = findViewById<FrameLayout>(R.id.big_nativesave)

        val img_backsaved = findViewById<ImageView>(R.id.img_backsaved)
        emptyLayout = findViewById(R.id.imagesavedroute)
        val savelayout = findViewById<RelativeLayout>(R.id.relativesave1)
        recyclerView = findViewById(R.id.saved_recyclerview)
        dbHelper = SearchDbHelper(this)
        // Hidden first so that it appears only when the query below returns no rows.
        emptyLayout.visibility = View.GONE


        // All-null arguments mean no WHERE clause, grouping or ORDER BY, so every row comes back
        // in whatever order SQLite yields.
        val cursor = dbHelper.readableDatabase.query(
            "searches", arrayOf(
                "_id",
                "source",
                "destination",
                "date"
            ), null, null, null, null, null
        )
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the table
        // must have all four of these columns.
        val idIndex = cursor.getColumnIndexOrThrow("_id")
        val columnIndex = cursor.getColumnIndexOrThrow("source")
        val columnIndex2 = cursor.getColumnIndexOrThrow("destination")
        val columnIndex3 = cursor.getColumnIndexOrThrow("date")
        while (cursor.moveToNext()) {
            val id = cursor.getInt(idIndex)
            val string = cursor.getString(columnIndex)
            val string2 = cursor.getString(columnIndex2)
            val string3 = cursor.getString(columnIndex3)
            // Values are passed in query column order: _id, source, destination, date.
            searches.add(search(id,string, string2, string3))
        }
        cursor.close()
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = SavedRoutesAdapter(searches, this, this)
        // For example, three saved rows give three list items and emptyLayout stays GONE; zero
        // rows make it VISIBLE over the empty list.
        if (searches.size == 0) {
            emptyLayout.visibility=View.VISIBLE
        }
        img_backsaved.setOnClickListener(ActivityClickListener(this))


    }

    override fun onResume() {
        super.onResume()

        // An empty mediumRectangleAdId selects the native ad path; any other value selects the medium
        // rectangle path.
        if (AppState.mediumRectangleAdId == "") {
            loadNativeAd(this,adContainer)
        } else {
            val mediumRec = findViewById<RelativeLayout>(R.id.mediumrecsave)
            // Until AppState.mediumAdLoaded is true, every resume builds a new AdView, replaces
            // AppState.mediumAdView and sends a fresh ad request.
            if (!AppState.mediumAdLoaded) {
                AppState.mediumAdView = AdView(this)
                AppState.mediumAdView!!.adUnitId = AppState.mediumRectangleAdId
                val adRequest = AdRequest.Builder().build()
                val adSize = AdSize.MEDIUM_RECTANGLE
                AppState.mediumAdView!!.setAdSize(adSize)
                mediumRec.addView(AppState.mediumAdView)
                AppState.mediumAdView!!.loadAd(adRequest)
                AppState.mediumAdView!!.adListener =
                    MediumAdLoadListener()
            } else {
                if (AppState.mediumAdView != null) {
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise. The shared view is therefore first detached from whichever layout
                    // last showed it.
                    if (AppState.mediumAdView!!.parent != null) {
                        (AppState.mediumAdView!!.parent as ViewGroup).removeView(
                            AppState.mediumAdView
                        )
                    }
                    mediumRec.addView(AppState.mediumAdView)
                }
            }
        }
    }


    /**
     * Shows AppState.nativeAd if one is cached and otherwise requests a new one. The container is
     * emptied first, so it stays blank while a request is pending.
     */
    fun loadNativeAd(activity: Activity, nativeAdContainer: FrameLayout) {
        nativeAdContainer.removeAllViews()
        if (AppState.nativeAd == null) {
            val adLoader =
                AdLoader.Builder(this, AppState.nativeAdId)
                    .forNativeAd { nativeAd: NativeAd ->
                        AppState.nativeAd = nativeAd
                        val adView =
                            layoutInflater.inflate(R.layout.google_native, null)
                        // The cast requires the root of R.layout.google_native to be a
                        // NativeAdView; any other root throws ClassCastException.
                        val bannerAdView = adView as NativeAdView
                        populateNativeAdView(AppState.nativeAd!!, bannerAdView)
                        nativeAdContainer.removeAllViews()
                        nativeAdContainer.addView(bannerAdView)
                    }.withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            super.onAdFailedToLoad(loadAdError)
                            // Clearing the cache on failure makes the next loadNativeAd call try a
                            // fresh request.
                            AppState.nativeAd = null
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            // A clicked ad is dropped and a new one is requested into the same
                            // container, so the clicked creative is not shown again.
                            AppState.nativeAd = null
                            loadNativeAd(activity, nativeAdContainer)
                        }
                    }).build()
            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            val adView =
                layoutInflater.inflate(R.layout.google_native, null)
            val bannerAdView = adView as NativeAdView
            populateNativeAdView(AppState.nativeAd!!, bannerAdView)
            nativeAdContainer.removeAllViews()
            nativeAdContainer.addView(bannerAdView)
        }
    }

    /**
     * Registers the inflated layout's asset views with the NativeAdView and copies the ad's fields
     * into them. The layout must contain every id looked up here, with the view types the casts
     * expect, or a cast fails.
     */
    fun populateNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {

        val mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        adView.mediaView = mediaView
        if (adView.mediaView != null) mediaView.setMediaContent(nativeAd.mediaContent)
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.storeView = adView.findViewById(R.id.ad_store)


        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // A missing icon collapses its slot with GONE, while a missing price or store below uses
        // INVISIBLE and keeps its space.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd)
    }


}
