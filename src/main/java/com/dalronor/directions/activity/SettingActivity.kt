/*
 * Builds the settings screen: it shows the app's version name and wires each option row and the
 * back icon to SettingClickListener, telling them apart by an index from 0 to 5.
 */
package com.dalronor.directions.activity

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalronor.directions.R
import app.ads.AppState
import app.ui.SettingClickListener

class SettingActivity : AppCompatActivity() {
    /**
     * Back shows the interstitial and adds one to AppState.backPressCount without calling super.
     */
    override fun onBackPressed() {
        InterstitialAdManager.show()
        AppState.backPressCount=AppState.backPressCount+1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val main_more = findViewById<RelativeLayout>(R.id.main_more)
        val main_rate = findViewById<RelativeLayout>(R.id.main_rate)
        val main_privacy = findViewById<RelativeLayout>(R.id.main_privacy)
        val main_update = findViewById<RelativeLayout>(R.id.main_update)
        val main_share = findViewById<RelativeLayout>(R.id.main_share)
        val img_backsetting = findViewById<ImageView>(R.id.img_backsetting)
        val versionCode = findViewById<TextView>(R.id.versioncode)

        // If the package lookup fails, the trace is printed and versionCode keeps its existing
        // text.
        try {
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            versionCode.text = "Current Version : "+packageInfo.versionName
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
        }

        // Each row gets its own listener instance. What each index does is decided inside
        // SettingClickListener, so these numbers must stay in step with it.
        main_more.setOnClickListener(SettingClickListener(this,0))
        main_rate.setOnClickListener(SettingClickListener(this,1))
        main_privacy.setOnClickListener(SettingClickListener(this,2))
        main_update.setOnClickListener(SettingClickListener(this,3))
        main_share.setOnClickListener(SettingClickListener(this,4))
        img_backsetting.setOnClickListener(SettingClickListener(this,5))
    }
}
