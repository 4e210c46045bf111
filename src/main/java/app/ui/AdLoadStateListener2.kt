package app.ui

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.ads.AppState

/**
 * Keeps AppState.isBannerLoaded matched to the latest banner load result; other events leave it
 * unchanged.
 */
class AdLoadStateListener2 : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // 当横幅广告加载失败时调用。
        AppState.isBannerLoaded = false
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }

    override fun onAdClicked() {
        // 当用户点击横幅广告时调用。
    }

    override fun onAdClosed() {
        // 当用户点击屏幕上关闭广告叠加层的关闭图标时调用。
    }

    override fun onAdLoaded() {
        AppState.isBannerLoaded = true
    }
}
