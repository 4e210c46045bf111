/*
 * Shows a three-column grid of place categories, and tapping a cell opens either a map search or a
 * store listing, depending on that entry's type value. Each onResume also fills an ad slot: a
 * native ad when no banner unit id is set, otherwise a medium-rectangle banner. Both ad objects
 * are kept in AppState so they outlive this activity. The banner AdView is created once and then
 * moved between parents, and a loaded NativeAd is reused until it is clicked or fails.
 * loadNativeAd gets or reuses the NativeAd, and populateNativeAdView binds it into an inflated
 * google_native layout.
 */
package com.dalronor.directions.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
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
import com.dalronor.directions.R
import com.dalronor.directions.model.PlaceType

import app.adapter.NearbyAdapter
import app.ads.AppState
import app.pager.ActivityClickListener
import app.ui.BannerAdLoadListener

class NearByPlaceActivity : AppCompatActivity(), NearbyAdapter.NearbyItemListener {

    companion object {
        const val defaultRequestCode: Int = 0
    }

    /**
     * The fourth argument decides what a tap does: the exact string "ITEM" means a map search, and
     * any other value is used as a store package id. Store entries sit between place entries, and
     * adapter positions equal indices in this array.
     */
    var placeTypes: Array<PlaceType> = arrayOf<PlaceType>(
        PlaceType("Airport", R.drawable.airport, "#ea271b","ITEM"),
        PlaceType("Atm", R.drawable.atm, "#1ac9ff","ITEM"),
        PlaceType("Bank", R.drawable.bank, "#da774f","ITEM"),
        PlaceType("Beauty Saloon", R.drawable.beauty_saloon, "#fcb309","ITEM"),
        PlaceType("Police Photo Suit Editor", R.drawable.police_photo_suit, "#fcb309","com.policephotosuit.police.uniform.photoeditor"),
        PlaceType("Book Store", R.drawable.book_store, "#da774f","ITEM"),
        PlaceType("Bus Station", R.drawable.bus_stand, "#34bb6c","ITEM"),
        PlaceType("Car Repair", R.drawable.car_repair, "#1ac9ff","ITEM"),
        PlaceType("Church", R.drawable.church, "#1ac9ff","ITEM"),
        PlaceType("Tik Tik Video Editor", R.drawable.tik_tik_video_editor, "#1ac9ff","com.slideshow.videomaker.download.trimmer.tiktikvideoeditor"),
        PlaceType("Clothing Store", R.drawable.clothing_store, "#34bb6c","ITEM"),
        PlaceType("Dentist", R.drawable.dentist, "#ea271b","ITEM"),
        PlaceType("Doctor", R.drawable.doctor, "#fcb309","ITEM"),
        PlaceType("Drugstore", R.drawable.drugstore, "#34bb6c","ITEM"),
        PlaceType("Fire Station", R.drawable.fire_station, "#1ac9ff","ITEM"),
        PlaceType("Gas Station", R.drawable.gas_station, "#ea271b","ITEM"),
        PlaceType("Tik Tik Video Player", R.drawable.tik_tik_video_player, "#ea271b","destiny.video.music.mediaplayer.videoapp.videoplayer"),
        PlaceType("Gym", R.drawable.gym, "#1ac9ff","ITEM"),
        PlaceType("Hospital", R.drawable.hospital, "#a445e7","ITEM"),
        PlaceType("Library", R.drawable.library, "#1ac9ff","ITEM"),
        PlaceType("Movie Theater", R.drawable.movie_theater, "#336ff3","ITEM"),
        PlaceType("Museum", R.drawable.museum, "#fcb309","ITEM"),
        PlaceType("Park", R.drawable.park, "#1ac9ff","ITEM"),
        PlaceType("Pharmacy", R.drawable.pharmacy, "#1ac9ff","ITEM"),
        PlaceType("Police", R.drawable.police, "#1ac9ff","ITEM"),
        PlaceType("Tik Tik Video Maker & Editor", R.drawable.tik_tik_video_maker_editor, "#fcb309","tiktikvideomaker.photovideomaker.videoeditor"),
        PlaceType("Post Office", R.drawable.post_office, "#da774f","ITEM"),
        PlaceType("Restaurant", R.drawable.restaurant, "#ea271b","ITEM"),
        PlaceType("School", R.drawable.school, "#ea271b","ITEM"),
        PlaceType("Shopping Mall", R.drawable.shopping, "#1ac9ff","ITEM"),
        PlaceType("Train Station", R.drawable.train_station, "#34bb6c","ITEM"),
        PlaceType("University", R.drawable.university, "#336ff3","ITEM"),
        PlaceType("Zoo", R.drawable.zoo, "#fcb309","ITEM")
    )
    /**
     * Created during construction with this activity as both context and item listener; it holds
     * this same array, so a clicked position indexes placeTypes directly.
     */
    val adapter = NearbyAdapter(placeTypes,this,this)

    /**
     * Set in onCreate and dereferenced with !! in onResume, so it depends on onCreate having run
     * first.
     */
    var bigNativeContainer: FrameLayout? = null
    override fun onItemClick(position: Int) {
        // equals is a case-sensitive comparison, so a value such as "item" would take the store
        // branch.
        if (placeTypes[position].type.equals("ITEM")){
            try {
                // Appends the entry's textdescription to the q parameter exactly as it is, without
                // encoding it, and lets any app that handles VIEW for that URL open it.
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://maps.google.co.in/maps?q=${placeTypes[position].textdescription}")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // When no installed app can handle the map intent, the user gets a long toast and
                // the activity does not crash.
                Toast.makeText(
                    applicationContext,
                    "Please install a maps application",
                    Toast.LENGTH_LONG
                ).show()
            }
        }else{
            // For store entries the type value itself becomes the id in the store details URL.
            startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=${placeTypes[position].type}")
                )
            )
        }
        // Redraws only the tapped cell, after the intent has been launched.
        adapter.notifyItemChanged(position)
    }

    /**
     * Back presses go to InterstitialAdManager and are then counted in AppState; this override
     * does not call super, so it does not finish the activity by itself.
     */
    override fun onBackPressed() {
        InterstitialAdManager.handleBackPress()
        AppState.backPressCount+=1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_near_by_place)
        bigNativeContainer = findViewById(R.id.big_nativenear)
        var img_back = findViewById<ImageView>(R.id.img_backnear)
        var rvplaceTypeList = findViewById<RecyclerView>(R.id.rvplaceTypeList)
        var relativebignativenear = findViewById<RelativeLayout>(R.id.relativebignativenear)
        rvplaceTypeList.adapter = adapter
        // Three cells per row.
        rvplaceTypeList.layoutManager = GridLayoutManager(this,3)
        rvplaceTypeList.setHasFixedSize(true)
        img_back.setOnClickListener(ActivityClickListener(this))
    }
    override fun onResume() {
        super.onResume()
        // Without a banner unit id the native ad is shown instead
        if(AppState.bannerAdUnitId == ""){
            // The !! relies on bigNativeContainer having been found in onCreate.
            loadNativeAd(this,bigNativeContainer!!)
        }else{
            val mediumrecContainer = findViewById<RelativeLayout>(R.id.mediumrecnear)
            // The first visit creates the shared AdView in AppState and requests it. Once
            // isBannerLoaded is true, that same AdView is reused instead of being requested again.
            if (!AppState.isBannerLoaded) {
                // The new AdView is bound to this activity's context and stored globally, so later
                // visits reuse it without another request.
                AppState.bannerAdView = AdView(this)
                AppState.bannerAdView!!.adUnitId = AppState.bannerAdUnitId
                val adRequest = AdRequest.Builder().build()
                val adStripe: AdSize = AdSize.MEDIUM_RECTANGLE
                AppState.bannerAdView!!.setAdSize(adStripe)
                mediumrecContainer.addView(AppState.bannerAdView);
                AppState.bannerAdView!!.loadAd(adRequest)
                AppState.bannerAdView!!.setAdListener(BannerAdLoadListener())
            } else {
                // A view can only have one parent, so the shared AdView is first removed from any
                // container that still holds it, for example one from an earlier instance of this
                // screen. Without that, addView would throw IllegalStateException.
                AppState.bannerAdView?.let { adView ->
                    if (adView.parent != null) {
                        val parentView = adView.parent as ViewGroup
                        parentView.removeView(adView)
                    }
                    mediumrecContainer.addView(adView)
                }
            }
        }
    }

    /**
     * The first parameter is only passed along in the reload after a click.
     */
    fun loadNativeAd(nearByPlaceActivity: Activity, bigNativeContainer: FrameLayout) {
        // Clears the previous ad right away, so the slot stays empty while a new one loads.
        bigNativeContainer.removeAllViews()
        if (AppState.nativeAd == null) {
            // A network request is made only when no NativeAd is cached; the callback both caches
            // and shows the result.
            val builder = AdLoader.Builder(this, AppState.nativeAdId)
            builder.forNativeAd { nativeAd: NativeAd ->
                AppState.nativeAd = nativeAd
                // Inflated with a null root so that the view can then be added to the container by
                // hand.
                val adView: NativeAdView = layoutInflater.inflate(R.layout.google_native, null) as NativeAdView
                populateNativeAdView(AppState.nativeAd!!, adView)
                bigNativeContainer.removeAllViews()
                bigNativeContainer.addView(adView)
            }
            builder.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // A click drops the cached ad and starts a new load at once, so the clicked ad
                    // is not shown again.
                    AppState.nativeAd = null
                    loadNativeAd(nearByPlaceActivity,bigNativeContainer)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // After a failure the slot stays empty until the next onResume tries again.
                    AppState.nativeAd = null
                }
            })

            val adLoader = builder.build()

            val adRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)

        } else {
            // Reuses the cached ad by binding it into a freshly inflated view, with no network
            // request.
            val adView: NativeAdView = layoutInflater.inflate(R.layout.google_native, null) as NativeAdView
            populateNativeAdView(AppState.nativeAd!!, adView)
            bigNativeContainer.removeAllViews()
            bigNativeContainer.addView(adView)
        }
    }
    /**
     * Registers each asset view on the NativeAdView and fills it. setNativeAd comes last, after
     * every asset view is assigned.
     */
    fun populateNativeAdView(nativeAd: com.google.android.gms.ads.nativead.NativeAd, adView: NativeAdView) {
        val mediaView: MediaView = adView.findViewById<MediaView>(R.id.ad_media)
            .also { adView.mediaView = it }

        if (adView.mediaView != null) {
            mediaView.setMediaContent(nativeAd.mediaContent)
        }

        // Set other ad assets.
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

        // A missing icon uses GONE, which frees its space, while a missing price or store uses
        // INVISIBLE, which keeps the layout spacing.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon?.drawable)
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

        adView.setNativeAd(nativeAd)
    }
}
