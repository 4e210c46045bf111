/*
 * Screen for viewing and editing two saved places, home and work, whose text comes from the
 * "Navigation" preferences under Home_Key and Work_Key. onCreate reads the countries.txt asset and
 * splits it on commas to feed the autocomplete search field. It then hides both bottom panels and
 * hands the views and preferences to click listeners. Each onResume refreshes a native ad in the
 * small container. A cached AppState.nativeAd is inflated and filled by populateAdView; otherwise
 * an AdLoader request is started. Back presses go to InterstitialAdManager and increment
 * AppState.backPressCount.
 */
package com.dalronor.directions.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.AppState
import app.pager.ActivityClickListener
import app.ui.FavoriteClickListener
import app.ui.HideKeyboardOnItemClick
import app.ui.NativeAdLoadedListener
import app.ui.PanelDismissClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.dalronor.directions.R

class FavoriteActivity : AppCompatActivity() {

    /**
     * Set in onCreate; the lifecycle runs onCreate before onResume, so this lateinit is assigned
     * by the time loadNativeAd reads it.
     */
    private lateinit var nativeAdContainer: FrameLayout
    /**
     * Public nullable field, exposed to Java as a plain field; it stays null until onCreate
     * assigns it.
     */
    @JvmField var searchView: AutoCompleteTextView? = null
    /**
     * Preferences file name also used by MapsActivity, which hands the same file to its home and
     * work shortcuts.
     */
    private val sharedPrefFile = "Navigation"

    companion object {
        const val defaultValue = 0
    }

    /**
     * Replaces the default back handling: super.onBackPressed is not called, so this only shows
     * the interstitial and counts the press in AppState.
     */
    override fun onBackPressed() {
        InterstitialAdManager.show()
        AppState.backPressCount++
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)


        var jsonString = ""
        try {
            val `is` = assets.open("countries.txt")
            // available() is taken as the whole asset length and one read fills the buffer; any
            // exception skips the assignment, so jsonString stays empty.
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            //Text Format
            jsonString = String(buffer, Charsets.UTF_8)
        } catch (ex: Exception) {
            // Missing or unreadable asset leaves the list empty
        }


        //Get Data From Text & Split Data Using Comma
        val stateName = jsonString.split(",")

        nativeAdContainer = findViewById(R.id.small_nativefav)

        val img_backfavorite = findViewById<ImageView>(R.id.img_backfavorite)
        val li_home = findViewById<RelativeLayout>(R.id.li_home)
        val home_add = findViewById<TextView>(R.id.home_add)

        val li_work = findViewById<RelativeLayout>(R.id.li_work)
        val work_add = findViewById<TextView>(R.id.work_add)

        val bottom_view = findViewById<LinearLayout>(R.id.bottom_view_favorites1)
        val bottom_edit = findViewById<LinearLayout>(R.id.bottom_edit)

        val card_edit = findViewById<ImageView>(R.id.card_edit)
        val card_cancel = findViewById<ImageView>(R.id.card_cancel)
        searchView = findViewById(R.id.et_searchhome)
        val tvDone = findViewById<TextView>(R.id.txt_donehome)
        val imgClose = findViewById<ImageView>(R.id.img_close_home)
        // Both bottom panels start hidden; they are handed to the favorite, cancel and done
        // listeners below.
        bottom_view.visibility = View.GONE
        bottom_edit.visibility = View.GONE

        // Splitting keeps surrounding spaces, so "France, Spain" gives "France" and " Spain"; an
        // empty jsonString yields a one-element list holding an empty string, not an empty list.
        val list = stateName


        //Search View Adapter
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list)
        searchView?.setAdapter(adapter)
        searchView?.onItemClickListener = HideKeyboardOnItemClick(this@FavoriteActivity)
        //Set Values For Home & Work
        val sharedPref = this@FavoriteActivity.getSharedPreferences(sharedPrefFile, MODE_PRIVATE)
        // Missing keys fall back to an empty string, so an unset place shows a blank label rather
        // than null.
        val Home = sharedPref.getString("Home_Key", "")
        val Work = sharedPref.getString("Work_Key", "")
        home_add.text = Home
        work_add.text = Work

        //Click Listener For Home
        val homeFavoriteClickListener =
            FavoriteClickListener(
                home_add, this@FavoriteActivity,
                bottom_view, bottom_edit,
                imgClose, card_edit, sharedPref,
                0
            )
        // Apart from the label each is bound to, the trailing 0 and 1 are the only difference
        // between the home and work listeners.
        li_home.setOnClickListener(homeFavoriteClickListener)

        //Click Listener For Work
        val WorkFavoriteClickListener =
            FavoriteClickListener(
                work_add, this@FavoriteActivity,
                bottom_view, bottom_edit,
                imgClose, card_edit, sharedPref,
                1
            )
        li_work.setOnClickListener(WorkFavoriteClickListener)

        //Click Listener For Cancel
        card_cancel.setOnClickListener(ActivityClickListener(bottom_edit))

        //Done Button Click Listener
        val donePanelDismissClickListener =
            PanelDismissClickListener(this@FavoriteActivity,tvDone, bottom_view, bottom_edit)
        tvDone.setOnClickListener(donePanelDismissClickListener)

        //Click Listener For Back Button
        img_backfavorite.setOnClickListener(ActivityClickListener(this@FavoriteActivity))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen rebuilds the ad container each time.
        loadNativeAd(this, nativeAdContainer)
    }

    /**
     * Clears the container, then either shows the cached AppState.nativeAd at once or, when
     * nothing is cached, starts a fresh load whose result goes to NativeAdLoadedListener with the
     * same container.
     */
    private fun loadNativeAd(activity: Activity, adContainer: FrameLayout) {
        adContainer.removeAllViews()

        if (AppState.nativeAd == null) {
            val adLoader = AdLoader.Builder(this, AppState.nativeBannerAdId)
                .forNativeAd(NativeAdLoadedListener(this, adContainer))
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        // Keeps the cache empty after a failure, so the next resume tries a new
                        // load.
                        AppState.nativeAd = null
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        // A clicked ad is dropped from the cache and a new load starts right away
                        // into the same container.
                        AppState.nativeAd = null
                        loadNativeAd(activity,adContainer)
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                    }
                })
                .build()

            val adRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)
        } else {
            // Inflated without a parent; the view is attached below with addView.
            val adView = layoutInflater.inflate(
                R.layout.google_native_banner_v,
                null
            ) as NativeAdView
            populateAdView(AppState.nativeAd!!, adView)
            // Cleared again just before adding, so the container ends up holding only this one ad
            // view.
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }
    }

    /**
     * Binds the ad's media, headline, body and call-to-action into the inflated layout, which must
     * contain ad_media, ad_headline, ad_body and ad_call_to_action; if one is absent, the cast of
     * the null lookup throws.
     */
    fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView

        adView.mediaView = mediaView
        if(adView.mediaView != null){
            mediaView.mediaContent = nativeAd.mediaContent
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        val adHeadline = adView.findViewById<View>(R.id.ad_headline) as TextView
        val adNotificationView = adView.findViewById<View>(R.id.ad_notification_view) as TextView
        val adBody = adView.findViewById<View>(R.id.ad_body) as TextView
        val adCallToAction = adView.findViewById<View>(R.id.ad_call_to_action) as Button

        adView.headlineView = adHeadline
        adView.bodyView = adBody
        adView.callToActionView = adCallToAction

        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction
        // setNativeAd comes last, after the asset views are registered and filled, so the ad is
        // bound to the finished layout.
        adView.setNativeAd(nativeAd)
    }


}
