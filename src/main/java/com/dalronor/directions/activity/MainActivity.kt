/*
 * MainActivity is the home screen. It decides from the location permission state whether to show
 * the permission layout or the main menu, and it wires the menu icons to MainMenuClickListener by
 * index. In onCreate it measures the display into AppState. handlePermissions then either runs the
 * update check and the Volley config request, or, when offline, shows a dialog and registers a
 * NetworkReceiver that repeats those online steps once connectivity returns. onResume picks a
 * small native ad, a big native ad or a medium banner, and it only does so once
 * AppState.configFetched is true. Voice results come back through onActivityResult, where a shared
 * click counter decides whether an interstitial runs before SearchLocationActivity opens with the
 * spoken text.
 */
package com.dalronor.directions.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.util.AppPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.dalronor.directions.R

import kotlin.math.roundToInt

import java.util.HashMap

import kotlin.jvm.internal.Ref

import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import app.ads.AppState
import app.ads.CryptoUtil
import app.ui.ActionClickListener
import app.ui.DialogDismissListener
import app.ui.MainDialogClickListener
import app.ui.MainMenuClickListener
import app.ui.NativeAdLoadedListener
import app.ui.PrivacyDialogCancelListener
import app.ui.UpdateCheckListener
import app.ui.ActivityLaunchKt.launchActivity
import app.ui.WindowUtilsKt.setWindowBackgroundColor

import app.update.PermissionRequestBuilder

import policy.PolicyAcceptRunnable

import app.callback.SharedCallback

import app.callback.RequestErrorListener

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {
    /**
     * Only one of these two holders is visible at a time; onResume chooses between them from the
     * height comparison and hides the other.
     */
    lateinit var bigNativeLayout:RelativeLayout
    lateinit var smallNativeLayout:RelativeLayout


    @JvmField val gpsRequestCode = 10
    /**
     * onActivityResult matches this value to recognise a result coming back from the speech
     * recognizer.
     */
    val voiceRequestCode = 100
    lateinit var permissionLayout: RelativeLayout
    lateinit var mainLayout: RelativeLayout
    /**
     * A new intent is built and stored here each time a search is launched, in both the ad and
     * no-ad paths.
     */
    lateinit var searchIntent: Intent

    var preferences: AppPreferences? = null
    lateinit var bigNativeContainer: FrameLayout
    lateinit var smallNativeContainer: FrameLayout

    companion object {
        const val initialCount=0
    }



    /**
     * The dialog cannot be dismissed with back or an outside tap, so it closes only through its
     * own buttons. The allow button receives an editor for the "privacy_policy" preferences, while
     * not-now gets a dismiss listener with argument 0. This method never calls show(): the same
     * dialog holder is handed to PolicyAcceptRunnable, which is posted to the UI thread.
     */
    @SuppressLint("SetTextI18n")
    fun showPrivacyDialog(ctx: Activity)
    {
        val preferences = getSharedPreferences("privacy_policy", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // A shared holder lets the cancel listener, both button listeners and the posted runnable
        // all reach the same Dialog instance.
        val dialogRef = Ref.ObjectRef<Dialog>()

        val popup = Dialog(ctx, R.style.UserDialog)
        dialogRef.element = popup
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE)
        popup.setCancelable(false)
        popup.setContentView(R.layout.permission_authority)

        popup.setOnCancelListener(PrivacyDialogCancelListener(dialogRef))
        val txt11 = popup.findViewById<View>(R.id.allow) as RelativeLayout
        val txt22 = popup.findViewById<View>(R.id.notnow) as RelativeLayout
        txt11.setOnClickListener(ActionClickListener(dialogRef,editor))
        txt22.setOnClickListener(DialogDismissListener(dialogRef, 0))
        val txt = popup.findViewById<View>(R.id.txt1) as TextView

        val builder = SpannableStringBuilder("Welcome to GPS Navigation & Map Directions! In order to protect your personal rights and interests, please carefully read all terms and condition ")
        builder.append("\"Privacy Policy\"")

        // The clickable span covers the last 16 characters, which is exactly the appended text:
        // the quoted words Privacy Policy are 1 + 7 + 1 + 6 + 1 = 16 characters. Only that part of
        // the text reacts to taps.
        builder.setSpan(object :
            ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://privacy.example/privacy-policy.html"))
                    // If no app can handle the view intent, startActivity throws; the exception is
                    // caught and printed, and the dialog stays open.
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        },(builder.length-16),(builder.length-0),0)

        // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge later
        // would not take on the highlight colour.
        builder.setSpan(ForegroundColorSpan(
            resources.getColor(R.color.colorHower1)),
            (builder.length-16),(builder.length),33)

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the link would do nothing.
        txt.movementMethod = LinkMovementMethod.getInstance()

        txt.setText(builder, TextView.BufferType.SPANNABLE)
        runOnUiThread(PolicyAcceptRunnable(dialogRef,this))
    }

    /**
     * Results come back here from the speech recognizer (voiceRequestCode) and from the location
     * settings screen (gpsRequestCode); any other request code is ignored.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == voiceRequestCode) {

            if (resultCode == Activity.RESULT_OK && null != data) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (result!=null && (result.isNotEmpty())) {
                    // The recognizer's EXTRA_RESULTS list is ordered by confidence, so index 0
                    // holds the best transcription.
                    val voineText=result[0]
                    // The counter goes up on every recognised voice search, including offline
                    // ones. For example, with clickThreshold 3, searches 1 to 3 open the search
                    // directly and the 4th loads an interstitial first.
                    AppState.clickCount++
                    if (AppState.isNetworkAvailable(this)) {
                        // An empty interstitial id means no ad unit is configured, so the search
                        // always opens directly.
                        if (AppState.interstitialAdId != "") {
                            if (AppState.clickCount > AppState.clickThreshold) {
                                // A non-cancelable loading dialog blocks the screen until the load
                                // either succeeds or fails; both callbacks dismiss it.
                                val dialog = Dialog(this)
                                val view = LayoutInflater.from(this).inflate(R.layout.ad_load_dialog, null)
                                dialog.setContentView(view)
                                dialog.setCancelable(false)
                                dialog.show()

                                // Set the background of the dialog to transparent
                                val window = dialog.window
                                if (window != null) {
                                    setWindowBackgroundColor(Color.TRANSPARENT, window)
                                }

                                val adRequest = AdRequest.Builder().build()
                                InterstitialAd.load(
                                    this,
                                    AppState.interstitialAdId,
                                    adRequest,
                                    object : InterstitialAdLoadCallback() {
                                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                            //on Ad failed to load//
                                            AppState.interstitialLoaded = false
                                            dialog.dismiss()
                                            // The activity's own lifecycle is checked so that a
                                            // slow ad failure does not start a new screen from an
                                            // activity that is no longer started.
                                            if (this@MainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                                searchIntent = Intent(this@MainActivity, SearchLocationActivity::class.java)
                                                searchIntent.putExtra("VoiceNote",voineText)
                                                startActivity(searchIntent)
                                            }

                                        }
                                        @SuppressLint("SetTextI18n")
                                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                            // Ad successfully loaded//
                                            dialog.dismiss()
                                            // The counter resets on every successful load, even
                                            // when the ad is not shown below, so the next
                                            // interstitial again needs more than
                                            // clickThreshold further increments.
                                            AppState.clickCount = 0
                                            // This checks the whole process's lifecycle rather
                                            // than this activity's, so the ad is shown only while
                                            // the app as a whole is in the foreground.
                                            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                                AppState.interstitialLoaded = true
                                                interstitialAd.show(this@MainActivity)
                                            }
                                            // This branch does not start the search itself; the
                                            // spoken text goes to InterstitialFullScreenCallback
                                            // together with the activity.
                                            interstitialAd.fullScreenContentCallback =
                                                InterstitialFullScreenCallback(this@MainActivity, voineText)
                                        }
                                    })
                            } else {
                                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                    searchIntent = Intent(this, SearchLocationActivity::class.java)
                                    searchIntent.putExtra("VoiceNote",voineText)
                                    startActivity(searchIntent)
                                }

                            }
                        } else {
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                searchIntent = Intent(this, SearchLocationActivity::class.java)
                                searchIntent.putExtra("VoiceNote",voineText)
                                startActivity(searchIntent)
                            }

                        }
                    } else {
                        // Offline voice searches only show this toast, but the click counter was
                        // already incremented above.
                        Toast.makeText(this, "Please Connect The Internet", Toast.LENGTH_SHORT).show()
                    }


                }
            }
        } else if (requestCode == gpsRequestCode) {
            if (requestCode == gpsRequestCode) {
                // After the user returns from the location settings, GPS is checked again. If it
                // is now enabled, MainActivity is launched again through launchActivity; otherwise
                // a toast asks for location.
                val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(this, "Please On your Location", Toast.LENGTH_SHORT).show()
                } else {
                    launchActivity(this, MainActivity::class.java)
                }
            }
        }
    }

    /**
     * Back is redirected to ExitActivity, and super is not called, so the default finish behaviour
     * does not run here. Each back press also counts towards the interstitial threshold.
     */
    override fun onBackPressed() {
        AppState.clickCount++
        launchActivity(this, ExitActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The offline receiver goes with the screen, unless it already unregistered itself online.
        if (::networkReceiver.isInitialized) {
            try {
                unregisterReceiver(networkReceiver)
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        // The height in pixels is stored in shared state so that other code can read it without
        // measuring again.
        AppState.displayHeightPx = outMetrics.heightPixels
        var dimenInDp = 660.0f
        var density = resources.displayMetrics.density
        // This converts 660 dp to pixels. For example, at density 2.0 it gives 1320 px, and at
        // density 2.75 it gives 1815 px. onResume compares it against currentHeightPx: a 1280 px
        // screen at density 2.0 has 1320 > 1280, so it gets the small native ad.
        AppState.thresholdPx = ( dimenInDp * density).roundToInt()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        // This re-reads the same metrics, so currentHeightPx ends up equal to displayHeightPx at
        // this point.
        AppState.currentHeightPx = outMetrics.heightPixels


        permissionLayout = findViewById(R.id.rel_permission_layout)
        mainLayout = findViewById(R.id.rel_main_layout)
        val finePermission =
            this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val coarsePermission =
            this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

        // A result of 0 is PackageManager.PERMISSION_GRANTED. If either fine or coarse location is
        // missing, the permission layout replaces the main menu and handlePermissions is not
        // called here.
        if (finePermission != 0 || coarsePermission != 0) {
            mainLayout.visibility = View.GONE
            permissionLayout.visibility = View.VISIBLE
        } else {
            handlePermissions()
        }

        // Native ad views
        bigNativeContainer = findViewById(R.id.big_native)
        smallNativeContainer = findViewById(R.id.small_native)
        // The preferences wrapper is created after the permission branch, so handlePermissions
        // runs before this field is set.
        preferences = AppPreferences(this)
        smallNativeLayout = findViewById(R.id.relativesmallnative)
        bigNativeLayout = findViewById(R.id.relativebignative)
//Main Menu

        val linearlayout_quickgps_navigation = findViewById<View>(R.id.lineargpsnavigation) as ImageView
        val linearlayout_voicenevigation = findViewById<View>(R.id.linearvoicenavigation) as ImageView
        val linearlayout_nearby_place = findViewById<View>(R.id.linearnearbyplace) as ImageView
        val linearlayout_trafic_area = findViewById<View>(R.id.lineartrafficarea) as LinearLayout
        val linearlayout_stored_route = findViewById<View>(R.id.linearsavedroute) as LinearLayout
        val linearlayout_favorite = findViewById<View>(R.id.linearfavorites) as LinearLayout
        val linearlayout_compass = findViewById<View>(R.id.linearcompassview) as LinearLayout
        val linearlayout_setting = findViewById<View>(R.id.setting) as ImageView

        // The integer tells the shared MainMenuClickListener which menu item was tapped; the items
        // use indices 0 to 7.
        linearlayout_quickgps_navigation.setOnClickListener(MainMenuClickListener(this,0))
        linearlayout_voicenevigation.setOnClickListener( MainMenuClickListener(this,1))
        linearlayout_nearby_place.setOnClickListener(MainMenuClickListener(this,2))
        linearlayout_trafic_area.setOnClickListener(MainMenuClickListener(this,3))
        linearlayout_stored_route.setOnClickListener(MainMenuClickListener(this,4))
        linearlayout_favorite.setOnClickListener( MainMenuClickListener(this,5))
        linearlayout_compass.setOnClickListener(MainMenuClickListener(this,6))
        linearlayout_setting.setOnClickListener(MainMenuClickListener(this,7))

    }

    /**
     * This runs on every resume, so the ad slot is rebuilt each time the screen returns. Nothing
     * is shown until AppState.configFetched is true, and while it is false the ad layouts keep
     * whatever visibility the layout file gives them.
     */
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        if (AppState.configFetched){
            if (AppState.thresholdPx > AppState.currentHeightPx) {
                bigNativeLayout.visibility = View.GONE
                smallNativeLayout.visibility = View.VISIBLE
                loadNativeAd(this@MainActivity,smallNativeContainer )
            } else {
                smallNativeLayout.visibility = View.GONE
                bigNativeLayout.visibility = View.VISIBLE
                // An empty banner unit id means no banner is configured, so the big native ad
                // fills the slot instead of the medium rectangle.
                if (AppState.bannerAdUnitId == "") loadBigNativeAd(this@MainActivity,bigNativeContainer )
                else loadMediumBanner()
            }
        }
    }
    /**
     * The container is cleared first. If AppState.nativeAd is cached, it is inflated into the
     * banner layout straight away. Otherwise a new load starts with nativeBannerAdId, and
     * NativeAdLoadedListener receives the container to fill. The activity parameter is only
     * forwarded to the reload after a click; `this` is used for the loader itself.
     */
    @SuppressLint("SetTextI18n")
    fun loadNativeAd(activity: Activity, frameLayout: FrameLayout) {
        frameLayout.removeAllViews()
        if (AppState.nativeAd == null) {
            val builder = AdLoader.Builder(this, AppState.nativeBannerAdId)

            builder.forNativeAd(NativeAdLoadedListener(this, frameLayout))
            val adLoader = builder.withAdListener(object : com.google.android.gms.ads.AdListener() {
                // A clicked ad is dropped from the cache and a fresh load starts, so the slot does
                // not keep showing the ad the user already clicked.
                override fun onAdClicked() {
                    super.onAdClicked()
                    AppState.nativeAd = null
                    loadNativeAd(activity,frameLayout)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    // Clearing the cache on failure means the next call, for example on the next
                    // resume, tries a new load.
                    AppState.nativeAd = null
                }
            }).build()

            adLoader.loadAd(AdRequest.Builder().build())
        }
        else{
            val adView=(layoutInflater.inflate(R.layout.google_native_banner_v, null) as NativeAdView)
            populateBannerNativeAd(AppState.nativeAd!!, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }

    }

    /**
     * The dialog cannot be cancelled, so the user must answer. Yes passes index 0 and No passes
     * index 1 to the shared MainDialogClickListener.
     */
    fun showGpsDisabledDialog() {
        val builder = AlertDialog.Builder(this)
        val alertDialogBuilder = builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
            .setCancelable(false)
            .setPositiveButton("Yes", MainDialogClickListener(this,0))
            .setNegativeButton("No", MainDialogClickListener(this,1))
            .create()
        alertDialogBuilder.show()
    }

    /**
     * This sends a form POST whose endpoint is stored in encrypted form and decrypted by
     * CryptoUtil first. The response goes to SharedCallback and errors go to RequestErrorListener.
     * handlePermissions and NetworkReceiver call it only while AppState.configFetched is false.
     */
    @SuppressLint("SetTextI18n")
    fun requestAppConfig(activity: Activity){
        val queue = Volley.newRequestQueue(activity)
        val dialogRef = Ref.ObjectRef<String>()
        dialogRef.element = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B"
        try{
            // If decryption throws, the stack trace is printed and the element keeps its previous
            // value, which is then used as the request URL.
            dialogRef.element = CryptoUtil.decrypt(dialogRef.element)
        }catch (ex: java.lang.Exception){
            ex.printStackTrace()
        }

        // Method 1 is POST
        val stringRequest = object : StringRequest(
            1, dialogRef.element,
            SharedCallback(this), RequestErrorListener
        ) {
            // Volley encodes these pairs as the POST form body. The package name is read at
            // request time, so it always matches the running app.
            override fun getParams(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["appkey"] = "YOUR_APP_KEY"
                params["os"] = "android"
                params["ver"] = "7.6"
                params["pkg_name"] = this@MainActivity.packageName
                params["device"] = "htc"
                return params
            }
        }
        queue.add(stringRequest)
        // The cast holds because Volley.newRequestQueue builds its queue on a DiskBasedCache;
        // initialize() then loads the cache index from disk.
        val requestQueue = queue.cache as DiskBasedCache
        requestQueue.initialize()
    }

    /**
     * This is only called once location permission is available. It shows the main menu. When
     * online, it starts the update check and the config request. When offline, it shows a blocking
     * dialog and waits for connectivity.
     */
    fun handlePermissions(){
        mainLayout.visibility = View.VISIBLE
        permissionLayout.visibility = View.GONE
        if (AppState.isNetworkAvailable(this)){
            val builder = PermissionRequestBuilder(this)
            builder.listener = UpdateCheckListener(this)
            builder.request()
            if (!AppState.configFetched) requestAppConfig(this)
        }else{
            try {
                // The local function assigns the activity fields internetDialog and
                // networkReceiver, so that the receiver and onDestroy can reach them later.
                fun showInternetDialog(context: Activity){
                    internetDialog = Dialog(context, R.style.UserDialog)
                    internetDialog.setCancelable(false)
                    internetDialog.setContentView(R.layout.internet_item)
                    // The receiver is registered only while offline. It listens for both Wi-Fi
                    // state changes and general connectivity changes, so either kind of network
                    // coming back can trigger it.
                    if (!AppState.isNetworkAvailable(context)){
                        try {
                            networkReceiver = NetworkReceiver()
                            val filter= IntentFilter().apply {
                                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                            }
                            registerReceiver(networkReceiver, filter)
                        }catch (ex: java.lang.Exception){

                        }
                    }
                    // The retry icon receives both the context and this activity, so its listener
                    // can act on the activity directly.
                    internetDialog.findViewById<ImageView>(R.id.internetret).setOnClickListener(
                        ActionClickListener(context,this@MainActivity))
                    // The dialog is shown only if connectivity is still missing at this point,
                    // since the network may have come back while the dialog was being set up.
                    if (!AppState.isNetworkAvailable(context)){
                        internetDialog.show()
                    }
                    val window = internetDialog.window
                    // A transparent window background lets the internet_item layout's own shape
                    // show instead of the default dialog frame.
                    window!!.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))
                }
                showInternetDialog(this)
            }catch (e: java.lang.Exception){
                "Error" + e.message
            }


        }
    }

    /**
     * This follows the same pattern as loadNativeAd, but the load callback here stores the ad in
     * AppState.mainNativeAd itself and fills the container directly with the google_native layout.
     * Later calls, including after the activity is recreated, then reuse the cached ad without a
     * new request.
     */
    @SuppressLint("SetTextI18n")
    fun loadBigNativeAd(activity: Activity, frameLayout: FrameLayout) {
        frameLayout.removeAllViews()
        if (AppState.mainNativeAd == null) {
            val builder = AdLoader.Builder(this, AppState.nativeAdId)

            builder.forNativeAd { unifiedNativeAd ->
                AppState.mainNativeAd = unifiedNativeAd
                val adView=(layoutInflater.inflate(R.layout.google_native, null) as NativeAdView)
                populateNativeAd(AppState.mainNativeAd!!, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
            val adLoader = builder.withAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // A click drops the cached ad and immediately loads a replacement into the
                    // same container.
                    AppState.mainNativeAd = null
                    loadBigNativeAd(activity,frameLayout )
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    AppState.mainNativeAd = null
                    "onAdFailedToLoad: " + error
                }
            }).build()

            adLoader.loadAd(AdRequest.Builder().build())
        }
        else{
            val adView=(layoutInflater.inflate(R.layout.google_native, null) as NativeAdView)
            populateNativeAd(AppState.mainNativeAd!!, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
    }

    /**
     * A single AdView is kept in AppState across activity instances. It is created and loaded only
     * while isBannerLoaded is false, so every call before the first successful load creates a new
     * AdView. After a successful load, the existing view is moved into this screen.
     */
    fun loadMediumBanner() {
        val medbannarlin: RelativeLayout =
            findViewById<View>(R.id.mediumrecmain) as RelativeLayout
        if (!AppState.isBannerLoaded) {
            AppState.bannerAdView = AdView(this)
            AppState.bannerAdView?.adUnitId = AppState.bannerAdUnitId
            val adRequest: AdRequest = AdRequest.Builder().build()
            // MEDIUM_RECTANGLE is the standard 300x250 dp banner size.
            AppState.bannerAdView?.setAdSize(AdSize.MEDIUM_RECTANGLE)
            medbannarlin.addView(AppState.bannerAdView)
            AppState.bannerAdView?.loadAd(adRequest)
            AppState.bannerAdView?.adListener = object : AdListener() {
                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    AppState.isBannerLoaded = false

                }

                override fun onAdOpened() {
                }

                override fun onAdLoaded() {
                    // Once this flag is set, later calls reuse this AdView instead of requesting a
                    // new banner.
                    AppState.isBannerLoaded = true
                }

            }

        } else {
            if (AppState.bannerAdView != null) {
                // A View can have only one parent, and addView throws IllegalStateException if the
                // banner is still attached to an earlier screen's container. So it is detached
                // first.
                if (AppState.bannerAdView?.parent != null) {
                    val parent = AppState.bannerAdView?.parent as ViewGroup
                    parent?.removeView(AppState.bannerAdView)
                }
                medbannarlin.addView(AppState.bannerAdView)
            }

        }

    }

    /**
     * Each asset view is registered with the NativeAdView before setNativeAd is called, so the SDK
     * can track impressions and clicks on the registered views. A missing icon collapses with
     * GONE, while a missing price or store uses INVISIBLE, which keeps its space in the layout.
     */
    fun populateNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.mediaView = mediaView
        if (adView.mediaView != null) {
            mediaView.setMediaContent(nativeAd.mediaContent)
        }
        mediaView.imageScaleType = ImageView.ScaleType.CENTER_CROP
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
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable)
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

    /**
     * This is an inner class so that it can call the activity's methods and reach internetDialog
     * directly. It is registered only from the offline path of handlePermissions.
     */
    inner class NetworkReceiver : BroadcastReceiver() {
        var firstReceive = true

        override fun onReceive(context: Context, intent: Intent?) {
            try {
                if (firstReceive) {
                    firstReceive = false
                }

                val connectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager

                val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val mobInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

                // The online steps run only when Wi-Fi or mobile data reports as available and
                // AppState.isNetworkAvailable also agrees. Otherwise the broadcast is ignored and
                // the receiver stays registered.
                if (wifiInfo?.isAvailable != true && mobInfo?.isAvailable != true) {
                    // No network available
                }
                else{
                    // This repeats the online branch of handlePermissions once; the receiver then
                    // unregisters itself.
                    if (AppState.isNetworkAvailable(context)){
                        val builder = PermissionRequestBuilder(this@MainActivity)
                        builder.listener = UpdateCheckListener(this@MainActivity)
                        builder.request()
                        if (!AppState.configFetched) requestAppConfig(this@MainActivity)
                        // This assumes internetDialog is already assigned, which holds because the
                        // receiver is created only after the dialog in showInternetDialog.
                        internetDialog.dismiss()
                        unregisterReceiver(this)
                    }
                }
            } catch (e: java.lang.Exception) {
                "Error" + e.message
            }
        }
    }
    /**
     * This is assigned only on the offline path of handlePermissions, and read by NetworkReceiver
     * once connectivity returns.
     */
    lateinit var internetDialog: Dialog
    /**
     * The online path never assigns this field, which is why onDestroy checks isInitialized before
     * unregistering it.
     */
    lateinit var networkReceiver: NetworkReceiver


    /**
     * This fills the smaller banner-style native layout. Only the media view, headline, body and
     * call-to-action are registered and filled; icon, price and store are not used in this layout.
     */
    fun populateBannerNativeAd(nativeAd: NativeAd, ad_view: NativeAdView) {

        val mediaView =  ad_view.findViewById<MediaView>(R.id.ad_media)
        ad_view.mediaView = mediaView
        if (ad_view.mediaView != null){
            mediaView.setMediaContent(nativeAd.mediaContent)
        }
        mediaView.imageScaleType = ImageView.ScaleType.CENTER_CROP

        val headline_view = ad_view.findViewById<TextView>(R.id.ad_headline)
        val notification_view = ad_view.findViewById<TextView>(R.id.ad_notification_view)
        val body_view = ad_view.findViewById<TextView>(R.id.ad_body)
        val call_to_action = ad_view.findViewById<Button>(R.id.ad_call_to_action)

        ad_view.headlineView = headline_view
        ad_view.bodyView = body_view
        ad_view.callToActionView = call_to_action

        (ad_view.headlineView as TextView).text = nativeAd.headline
        (ad_view.bodyView as TextView).text = nativeAd.body
        (ad_view.callToActionView as Button).text = nativeAd.callToAction
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        ad_view.setNativeAd(nativeAd)
    }
}
