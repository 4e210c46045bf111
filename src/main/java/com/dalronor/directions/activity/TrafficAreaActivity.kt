/*
 * Shows a map with two image buttons and sends both the back gesture and the back button through
 * the shared interstitial flow. The map and the location listener are wired only after onMapReady,
 * and only when fine location is already granted; this screen does not ask for that permission
 * itself.
 */
package com.dalronor.directions.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.dalronor.directions.R
import app.ads.AppState
import app.callback.SharedCallback
import app.ui.TrafficAreaClickListener

/**
 * Traffic map: on the first location fix the kind-13 listener marks the position, turns traffic on
 * and turns the location layer off again; the location button turns it back on.
 */
class TrafficAreaActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Null until onMapReady. The Java listeners read it as a field.
     */
    @JvmField
    var googleMap: GoogleMap? = null

    companion object {
        const val defaultIndex = 0
    }

    override fun onBackPressed() {
        // show runs before the increment, so it sees the count left by earlier presses.
        InterstitialAdManager.show()
        // The count rises on every press, whether show closed the screen at once, started a load
        // or did nothing.
        AppState.backPressCount++
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_traffic_area)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.trafficmap) as SupportMapFragment
        // The map arrives asynchronously through onMapReady.
        mapFragment.getMapAsync(this)

        // Action 0 turns the my-location layer on; any other action is a back press.
        findViewById<ImageView>(R.id.img_traffic_location).setOnClickListener(TrafficAreaClickListener(this, 0))
        // Action 1 gives the on-screen back button the same path as the system back press.
        findViewById<ImageView>(R.id.img_traffic_back).setOnClickListener(TrafficAreaClickListener(this, 1))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The location layer needs fine location; without it the map stays as it is.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            // Turning the layer on is what produces location fixes for the change listener.
            googleMap.isMyLocationEnabled = true
            // Registered only when permission is granted, so without it the traffic step never
            // runs.
            googleMap.setOnMyLocationChangeListener(SharedCallback(this))
        }
    }
}
