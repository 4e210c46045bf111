package app.ui

import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dalronor.directions.activity.MainActivity
import com.dalronor.directions.activity.SplashActivity
import app.ads.AppState

// 启动页广告回调类
class SplashAdCallback(private val activity: SplashActivity) : FullScreenContentCallback() {
    /** An ad that could not be shown still leads on to the main screen. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) = onAdDismissedFullScreenContent()

    override fun onAdShowedFullScreenContent() {
    }

    /**
     * Unlike the other ad callbacks, MainActivity is started here with no lifecycle check whenever
     * the ad is dismissed.
     */
    override fun onAdDismissedFullScreenContent() {
        AppState.isAdShowing = false

        //切换到主页
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }
}
