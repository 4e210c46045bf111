/*
 * Routes a tap on one main-menu entry, chosen by the position given at construction, to its
 * screen, sometimes putting an interstitial ad in front of it. Positions 0 to 5 first require the
 * GPS provider to be on. The ad-gated entries (0 and 2 to 6) share the process-wide counter
 * AppState.clickCount, so taps on different entries add up toward the same threshold. Once that
 * counter passes AppState.clickThreshold and an interstitial id is set, a blocking dialog is shown
 * and the ad load goes to a destination-specific load callback, and this listener starts no screen
 * in that branch. Entry 1 starts speech recognition instead, and any other position opens the
 * settings screen.
 */
package app.ui

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import app.ads.AppState
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.dalronor.directions.R
import com.dalronor.directions.activity.CompassActivity
import com.dalronor.directions.activity.FavoriteActivity
import com.dalronor.directions.activity.MainActivity
import com.dalronor.directions.activity.MapsActivity
import com.dalronor.directions.activity.NearByPlaceActivity
import com.dalronor.directions.activity.SavedRoutesActivity
import com.dalronor.directions.activity.SettingActivity
import com.dalronor.directions.activity.TrafficAreaActivity
import java.util.Locale

/**
 * Each instance serves a single entry: position is fixed at construction and alone decides the
 * branch taken in onClick.
 */
class MainMenuClickListener(
    private val activity: MainActivity,
    private val position: Int
) : View.OnClickListener {

    /**
     * The clicked view is never read; only position matters. Each tap ends in one of these: a
     * screen opens, a toast or dialog appears, an ad load starts, or the GPS dialog is shown and
     * the method returns.
     */
    override fun onClick(v: View) {
        val gpsNow = this.activity
        // Only the compass and the settings entries work without GPS
        if (position in 0..5) {
            // Only the GPS provider is checked, not location in general, so a device with just
            // network location enabled still gets the GPS dialog for positions 0 to 5.
            val lm = gpsNow.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Returning here means a tap without GPS neither counts toward the ad threshold
                // nor opens anything.
                gpsNow.showGpsDisabledDialog()
                return
            }
        }
        // Positions outside 0..6, including negative ones, fall to the else branch and open
        // SettingActivity with no network, ad or lifecycle check.
        when (position) {
            0 -> {
                // The count rises before the network check, so taps made while offline still move
                // it toward the threshold even though only a toast appears.
                AppState.clickCount++
                if (AppState.isNetworkAvailable(activity)) {
                    // With an empty interstitial id the ad step is skipped and the screen opens
                    // directly, while the counter above keeps growing.
                    if (AppState.interstitialAdId != "") {
                        // The comparison is strictly greater: if clickThreshold were 3, the first
                        // three counted taps open the screen directly and the fourth loads an ad.
                        // This class never resets the counter.
                        if (AppState.clickCount > AppState.clickThreshold) {
                            // The dialog is shown before the load starts, so the user sees a
                            // waiting screen while the request runs.
                            val adDialog = Dialog(activity)
                            val view = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null)
                            adDialog.setContentView(view)
                            // Not cancelable, so the back button cannot close it; it stays up
                            // until some code dismisses it.
                            adDialog.setCancelable(false)
                            adDialog.show()
                            // A transparent window background leaves only the inflated layout
                            // visible instead of the default dialog frame.
                            adDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val adRequest = AdRequest.Builder().build()
                            // The load runs asynchronously and this method returns at once; what
                            // happens after the ad depends on MapsInterstitialLoadCallback, which
                            // receives both the dialog and the activity.
                            InterstitialAd.load(activity, AppState.interstitialAdId, adRequest,
                                MapsInterstitialLoadCallback(adDialog, activity)
                            )
                        } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            // Both direct paths check that the activity is at least STARTED, so a
                            // tap arriving while it is stopped only counts and opens nothing.
                            activity.startActivity(Intent(activity, MapsActivity::class.java))
                        }
                    } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        activity.startActivity(Intent(activity, MapsActivity::class.java))
                    }
                } else Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show()
            }
            // Entry 1 does not touch clickCount, so speech taps never bring an ad closer.
            1 -> {
                // Requests free-form recognition in the device's default language, passed as a BCP
                // 47 tag from toLanguageTag.
                val i = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
                i.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now!")
                try {
                    // The result returns through the activity's onActivityResult under
                    // voiceRequestCode.
                    activity.startActivityForResult(i, activity.voiceRequestCode)
                } catch (e: ActivityNotFoundException) {
                    // When no installed app handles the recognition intent, the tap ends with a
                    // long toast and nothing else changes.
                    e.printStackTrace()
                    Toast.makeText(activity,
                        "Your device does not support STT.",
                        Toast.LENGTH_LONG).show()
                }
            }
            // Same flow as entry 0, with NearByPlaceActivity as the destination and
            // NearByPlaceInterstitialCallback on the ad path; any change to the ad rules has to be
            // repeated in each of the six ad-gated branches.
            2 -> {

                    AppState.clickCount++
                    if (AppState.isNetworkAvailable(activity)) {
                        if (AppState.interstitialAdId != "") {
                            if (AppState.clickCount > AppState.clickThreshold) {
                                val adDialog = Dialog(activity)
                                val view = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null)
                                adDialog.setContentView(view)
                                adDialog.setCancelable(false)
                                adDialog.show()
                                adDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                val adRequest: AdRequest = AdRequest.Builder().build()
                                InterstitialAd.load(activity, AppState.interstitialAdId, adRequest,
                                    NearByPlaceInterstitialCallback(adDialog, activity)
                                )
                            } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                activity.startActivity(Intent(activity, NearByPlaceActivity::class.java))
                            }
                        } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            activity.startActivity(Intent(activity, NearByPlaceActivity::class.java))
                        }
                    } else Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show()

            }
            // Same ad-gated flow, targeting TrafficAreaActivity through
            // TrafficAreaInterstitialCallback.
            3 -> {
                AppState.clickCount++
                if (AppState.isNetworkAvailable(activity)) {
                    if (AppState.interstitialAdId != "") {
                        if (AppState.clickCount > AppState.clickThreshold) {
                            val adDialog = Dialog(activity)
                            val view = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null)
                            adDialog.setContentView(view)
                            adDialog.setCancelable(false)
                            adDialog.show()
                            adDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val adRequest = AdRequest.Builder().build()
                            InterstitialAd.load(activity, AppState.interstitialAdId, adRequest,
                                TrafficAreaInterstitialCallback(adDialog, activity)
                            )
                        } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            activity.startActivity(Intent(activity, TrafficAreaActivity::class.java))
                        }
                    } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        activity.startActivity(Intent(activity, TrafficAreaActivity::class.java))
                    }
                } else Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show()
            }
            // Same ad-gated flow, targeting SavedRoutesActivity through
            // SavedRoutesInterstitialCallback.
            4 -> {
                AppState.clickCount++
                if (AppState.isNetworkAvailable(activity)) {
                    if (AppState.interstitialAdId != "") {
                        if (AppState.clickCount > AppState.clickThreshold) {
                            val adDialog = Dialog(activity)
                            val view = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null)
                            adDialog.setContentView(view)
                            adDialog.setCancelable(false)
                            adDialog.show()
                            adDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val adRequest = AdRequest.Builder().build()
                            InterstitialAd.load(activity, AppState.interstitialAdId, adRequest,
                                SavedRoutesInterstitialCallback(adDialog, activity)
                            )
                        } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            activity.startActivity(Intent(activity, SavedRoutesActivity::class.java))
                        }
                    } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        activity.startActivity(Intent(activity, SavedRoutesActivity::class.java))
                    }
                } else Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show()
            }
            // Same ad-gated flow, targeting FavoriteActivity through FavoriteInterstitialCallback.
            5 -> {
                AppState.clickCount++
                if (AppState.isNetworkAvailable(activity)) {
                    if (AppState.interstitialAdId != "") {
                        if (AppState.clickCount > AppState.clickThreshold) {
                            val adDialog = Dialog(activity)
                            val view = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null)
                            adDialog.setContentView(view)
                            adDialog.setCancelable(false)
                            adDialog.show()
                            adDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val adRequest = AdRequest.Builder().build()
                            InterstitialAd.load(activity, AppState.interstitialAdId, adRequest,
                                FavoriteInterstitialCallback(adDialog, activity)
                            )
                        } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            activity.startActivity(Intent(activity, FavoriteActivity::class.java))
                        }
                    } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        activity.startActivity(Intent(activity, FavoriteActivity::class.java))
                    }
                } else Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show()
            }
            // Entry 6 is outside the GPS check above but otherwise follows the same ad-gated flow,
            // targeting CompassActivity.
            6 -> {
                AppState.clickCount++
                if (AppState.isNetworkAvailable(activity)) {
                    if (AppState.interstitialAdId != "") {
                        if (AppState.clickCount > AppState.clickThreshold) {
                            val adDialog = Dialog(activity)
                            val view = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null)
                            adDialog.setContentView(view)
                            adDialog.setCancelable(false)
                            adDialog.show()
                            adDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val adRequest = AdRequest.Builder().build()
                            InterstitialAd.load(activity, AppState.interstitialAdId, adRequest,
                                CompassInterstitialCallback(adDialog, activity)
                            )
                        } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            activity.startActivity(Intent(activity, CompassActivity::class.java))
                        }
                    } else if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        activity.startActivity(Intent(activity, CompassActivity::class.java))
                    }
                } else Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show()
            }
            else ->
                activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }
}
