/*
 * A full-screen callback for the voice-search interstitial. On dismissal it clears both ad flags
 * and, if MainActivity is still at least started, passes the recognised text to
 * SearchLocationActivity in the "VoiceNote" extra.
 */
package com.dalronor.directions.activity

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.ads.AppState

/**
 * After the voice-search interstitial closes, open SearchLocationActivity with the recognised text
 * while MainActivity is still started.
 */
class InterstitialFullScreenCallback(private val activity: MainActivity, private val voiceText: String) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        AppState.isAdShowing = false
        AppState.interstitialLoaded = false
        // When MainActivity has stopped, no search screen opens over another app and the
        // recognised text is dropped.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val intent = Intent(activity, SearchLocationActivity::class.java)
            intent.putExtra("VoiceNote", voiceText)
            activity.startActivity(intent)
        }
    }
    /** An ad that could not be shown goes on to the search the same way. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) = onAdDismissedFullScreenContent()
    override fun onAdShowedFullScreenContent() {}
}
