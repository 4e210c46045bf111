/*
 * Builds the exit screen: no and yes buttons, a card of four more-apps entries, and one ad slot
 * that holds either a native ad or a medium rectangle banner. onCreate measures the screen and
 * hides the card when 660dp does not fit. It picks the ad path by whether
 * AppState.mediumRectangleAdId is empty, and hands every tappable view to
 * ExitActivityClickListener with its own index. onResume fills the card from a shuffled
 * AppState.moreAppsList, or clears that list and fetches it again through Volley. Ad objects and
 * screen sizes live in the shared AppState, so they persist between visits to this screen.
 */
package com.dalronor.directions.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.dalronor.directions.R
import app.base.BaseActivity
import java.util.Collections
import com.android.volley.toolbox.Volley
import kotlin.math.roundToInt
import app.ads.AppState
import app.callback.SharedCallback
import app.callback.RequestErrorListener
import app.ui.MediumAdLoadListener
import app.ui.AppKeyRequest
import app.ui.ExitActivityClickListener

class ExitActivity : BaseActivity() {
    /**
     * These views are bound once in onCreate; onResume reads the card, images and titles, so
     * onCreate must run first.
     */
    lateinit var closeButton: ImageView
    lateinit var adsCard: CardView
    lateinit var moreClickLayout: LinearLayout
    lateinit var noButton: TextView
    lateinit var yesButton: TextView

    /**
     * Four slots, filled in onResume from the first four entries of the shuffled list.
     */
    lateinit var adImage1: ImageView
    lateinit var adImage2: ImageView
    lateinit var adImage3: ImageView
    lateinit var adImage4: ImageView

    lateinit var adTitle1: TextView
    lateinit var adTitle2: TextView
    lateinit var adTitle3: TextView
    lateinit var adTitle4: TextView

    /**
     * Shown only on the native-ad path; hidden when a medium rectangle id is set.
     */
    lateinit var nativeExitContainer: FrameLayout

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onBackPressed() {
        InterstitialAdManager.handleBackPress()
        AppState.backPressCount++
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)
        // heightPixels is read twice into the same metrics object, so screenHeight and
        // displayHeightPx end up equal.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        AppState.screenHeight = displayMetrics.heightPixels
        // 660dp in pixels, rounded; at density 2.0 that is 1320.
        AppState.thresholdPx = dpToPx(this, 660f).roundToInt()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        AppState.displayHeightPx=displayMetrics.heightPixels
        closeButton = findViewById(R.id.moreappclose)
        adsCard = findViewById(R.id.ads_card)
        moreClickLayout = findViewById(R.id.moreclick)
        noButton = findViewById(R.id.btn_no)
        yesButton = findViewById(R.id.btn_yes)

        this.adImage1 = findViewById(R.id.img_1)
        this.adImage2 = findViewById(R.id.img_2)
        this.adImage3 = findViewById(R.id.img_3)
        this.adImage4 = findViewById(R.id.img_4)
        this.adTitle1 = findViewById(R.id.txt_1)
        this.adTitle2 = findViewById(R.id.txt_2)
        this.adTitle3 = findViewById(R.id.txt_3)
        this.adTitle4 = findViewById(R.id.txt_4)
        nativeExitContainer = findViewById(R.id.big_nativeexit)

        // Same 660dp bound: at density 3.0 it is 1980px, so a 1920px-tall screen hides the card
        // with GONE, freeing its space.
        if (dpToPx(applicationContext, 660f) > AppState.screenHeight) {
            adsCard.visibility = View.GONE
        }

        // Compared by value, so an empty id read at runtime counts too.
        if (AppState.mediumRectangleAdId == "") {
            nativeExitContainer.visibility = View.VISIBLE
            loadNativeAd(this, nativeExitContainer)
        } else {
            nativeExitContainer.visibility = View.GONE
            // Banner host used on this path instead of nativeExitContainer.
            val medium_v = findViewById<RelativeLayout>(R.id.mediumrecexit)
            // A new AdView is made only while AppState.mediumAdLoaded is false; the instance is
            // kept in AppState.mediumAdView so a later visit can reuse it.
            if (!AppState.mediumAdLoaded) {
                val adView = AdView(this)
                AppState.mediumAdView = adView
                adView.adUnitId = AppState.mediumRectangleAdId
                val build = AdRequest.Builder().build()
                val adSize = AdSize.MEDIUM_RECTANGLE
                AppState.mediumAdView!!.setAdSize(adSize)
                medium_v.addView(AppState.mediumAdView)
                AppState.mediumAdView!!.loadAd(build)
                AppState.mediumAdView!!.adListener = MediumAdLoadListener()
            } else {
                val viewGroup = AppState.mediumAdView
                if (viewGroup != null) {
                    // An Android view can have only one parent, so the kept AdView is detached
                    // from an earlier layout before addView. Without this, addView would throw
                    // IllegalStateException.
                    if(viewGroup.parent!=null)
                    {
                        (viewGroup.parent as ViewGroup).removeView(AppState.mediumAdView)
                    }
                    medium_v.addView(AppState.mediumAdView)
                }
            }

        }

        // A marquee scrolls only on single-line text in a selected view; a repeat limit of -1
        // makes it scroll without end.
        adTitle1.ellipsize = TextUtils.TruncateAt.MARQUEE
        adTitle1.isSingleLine = true
        adTitle1.marqueeRepeatLimit = -1
        adTitle1.isSelected = true
        adTitle2.ellipsize = TextUtils.TruncateAt.MARQUEE
        adTitle2.isSingleLine = true
        adTitle2.marqueeRepeatLimit = -1
        adTitle2.isSelected = true
        adTitle3.ellipsize = TextUtils.TruncateAt.MARQUEE
        adTitle3.isSingleLine = true
        adTitle3.marqueeRepeatLimit = -1
        adTitle3.isSelected = true
        adTitle4.ellipsize = TextUtils.TruncateAt.MARQUEE
        adTitle4.isSingleLine = true
        adTitle4.marqueeRepeatLimit = -1
        adTitle4.isSelected = true

        // Each view passes a distinct index from 0 to 7 to its own listener instance.
        noButton.setOnClickListener(ExitActivityClickListener(this, 0))
        yesButton.setOnClickListener(ExitActivityClickListener(this, 1))
        adImage1.setOnClickListener(ExitActivityClickListener(this, 2))
        adImage2.setOnClickListener(ExitActivityClickListener(this, 3))
        adImage3.setOnClickListener(ExitActivityClickListener(this, 4))
        adImage4.setOnClickListener(ExitActivityClickListener(this, 5))
        closeButton.setOnClickListener(ExitActivityClickListener(this, 6))
        moreClickLayout.setOnClickListener(ExitActivityClickListener(this, 7))
    }

    public override fun onResume() {
        super.onResume()
        // The list starts empty; fewer than four entries fetch it again or hide the card.
        AppState.moreAppsList.let {
            // Collections.shuffle reorders the shared list in place, so each resume shows a random
            // four of its entries and the new order stays in AppState.
            if (it.size >= 4) {
                Collections.shuffle(it)
                Glide.with(this).load(it[0].iconUrl).into(adImage1)
                Glide.with(this).load(it[1].iconUrl).into(adImage2)
                Glide.with(this).load(it[2].iconUrl).into(adImage3)
                Glide.with(this).load(it[3].iconUrl).into(adImage4)
                adTitle1.text = it[0].title
                adTitle2.text = it[1].title
                adTitle3.text = it[2].title
                adTitle4.text = it[3].title
                // Strictly less, so a screen exactly 660dp tall reaches the GONE below.
                if (dpToPx(applicationContext, 660f) < AppState.screenHeight) {
                    // INVISIBLE hides the card but keeps its space; only a tall enough screen with
                    // hideAdsCard false and a non-empty moreApps shows it.
                    if (AppState.hideAdsCard) {
                        adsCard.visibility = View.INVISIBLE
                        return
                    } else if (AppState.moreApps == "") {
                        adsCard.visibility = View.INVISIBLE
                        return
                    } else {
                        adsCard.visibility = View.VISIBLE
                        return
                    }
                }
                adsCard.visibility = View.GONE
                return
            } else if (AppState.moreApps == "") {
                adsCard.visibility = View.INVISIBLE
                return
            } else {
                // The list is replaced with an empty one before a new fetch; SharedCallback (kind 9)
                // handles the response.
                AppState.moreAppsList = ArrayList()
                // A new request queue is created for each fetch; RequestErrorListener receives
                // failures.
                Volley.newRequestQueue(this).add(AppKeyRequest(AppState.moreAppsUrl, SharedCallback(this), RequestErrorListener))
                return
            }

        }
    }

    /**
     * The loaded ad is cached here in AppState.exitNativeAd, apart from the small ads kept in
     * AppState.nativeAd, so later calls render it without a new request.
     */
    fun loadNativeAd(
        activity: Activity,
        adContainer: FrameLayout,
    ) {
        // Clears the slot first, so on the load path it stays empty until an ad arrives.
        adContainer.removeAllViews()

        if (AppState.exitNativeAd == null) {
            val adLoader = AdLoader.Builder(this, AppState.nativeAdId)
                .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        // The loaded ad is cached before rendering, so the next call and the click
                        // handler see it.
                        AppState.exitNativeAd = nativeAd
                        val adView = layoutInflater.inflate(R.layout.google_native, null) as NativeAdView

                        populateAdView(AppState.exitNativeAd!!, adView)
                        // Cleared again because this callback runs later, replacing whatever the
                        // container holds by then.
                        adContainer.removeAllViews()
                        adContainer.addView(adView)
                    }
                })
                .withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        // Dropping the cache sends the nested call down the load path for a fresh
                        // ad.
                        AppState.exitNativeAd = null
                        loadNativeAd(activity, adContainer)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        // Failure only clears the cache; there is no retry until loadNativeAd is
                        // called again.
                        AppState.exitNativeAd = null
                    }
                }).build()

            val adRequest: AdRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)
        } else {
            // Cached path: the same NativeAd is bound to a newly inflated view.
            val adView = layoutInflater.inflate(R.layout.google_native, null) as NativeAdView
            populateAdView(AppState.exitNativeAd!!, adView)
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }
    }

    /**
     * Binds the media view and six asset views from google_native to the NativeAdView and fills
     * them. A missing icon uses GONE, freeing its space, while a missing price or store uses
     * INVISIBLE, keeping layout positions.
     */
    fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        adView.mediaView = mediaView
        if (adView.mediaView != null) {
            mediaView.setMediaContent(nativeAd.mediaContent)
        }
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
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!
                    .drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView!!.visibility = View.INVISIBLE
        } else {
            adView.priceView!!.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView!!.visibility = View.INVISIBLE
        } else {
            adView.storeView!!.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        // setNativeAd comes last, after every asset view is assigned.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Pixels are dp times density; for example, 660dp at density 2.625 gives 1732.5.
     */
    fun dpToPx(context: Context, f: Float): Float {
        return f * context.resources.displayMetrics.density
    }
}
