/*
 * Tracks an app open ad's full-screen lifecycle for AppOpenManager: showing sets the shared
 * isShowingAd flag, and dismissal clears the ad and the flag, then fetches another ad.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dalronor.directions.ads.AppOpenManager

class AppOpenAdCallback(val appOpenManager: AppOpenManager) : FullScreenContentCallback()
{
	override fun onAdDismissedFullScreenContent()
	{
		appOpenManager.appOpenAd = (null)
		AppOpenManager.isShowingAd = false
		appOpenManager.fetchAd()
	}
	override fun onAdShowedFullScreenContent()
	{
		AppOpenManager.isShowingAd = true
	}
	override fun onAdFailedToShowFullScreenContent(adError: AdError)
	{
	}
}
