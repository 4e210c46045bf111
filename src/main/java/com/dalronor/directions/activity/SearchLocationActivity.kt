/*
 * Lets the user enter a start and an end place and lists earlier searches, each of which opens a
 * maps route when tapped. onCreate starts the map fragment loading, loads place suggestions from
 * the countries.txt asset into both text fields, and fills the destination from the VoiceNote
 * extra. onMapReady turns on the my-location layer only when a location permission is granted.
 * Each onResume reloads every row of the searches table, builds a new SearchAdapter and attaches
 * the banner AdView kept in AppState, creating it the first time. onItemClick reads the same
 * searches list, so tapped positions match what the last resume loaded.
 */
package com.dalronor.directions.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.dalronor.directions.R
import com.dalronor.directions.model.search
import app.ads.AppState
import app.adapter.SearchAdapter
import app.callback.SharedCallback
import app.db.SearchDbHelper
import app.ui.ActionClickListener
import app.ui.BannerAdLoadListener
import app.ui.HideKeyboardOnItemClick
import app.ui.SearchClickListener

class SearchLocationActivity : AppCompatActivity(), SearchAdapter.SearchItemListener, OnMapReadyCallback {
    @JvmField var destinationInput: AutoCompleteTextView? = null
    /**
     * Cleared and refilled on every resume; onItemClick indexes into it by adapter position.
     */
    private val searches: ArrayList<search> = ArrayList<search>()
    lateinit var adapter: SearchAdapter
    lateinit var dbHelper: SearchDbHelper
    lateinit var map: GoogleMap
    private var recyclerView: RecyclerView? = null
    @JvmField var sourceInput: AutoCompleteTextView? = null
    /**
     * Opens a maps URL with the row's source as saddr and its dest as daddr, each through
     * Uri.encode. Any exception, such as no app handling the intent, is printed and the tap does
     * nothing more.
     */
    override fun onItemClick(position: Int) {
        val img_backsave : search = searches.get(position)
        try {
            hideKeyboard()
            startActivity(
                Intent(
                    "android.intent.action.VIEW", Uri.parse(
                        "http://maps.google.com/maps?saddr=" + Uri.encode(searches.get(
                            position
                        ).source) + "&daddr=" + Uri.encode(searches.get(position).dest)
                    )
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the interstitial and adds one to AppState.backPressCount; super is not called here.
     */
    override fun onBackPressed() {
        InterstitialAdManager.show()
        AppState.backPressCount=AppState.backPressCount+1
    }

    @SuppressLint(value = ["MissingPermission", "WrongConstant"])
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_location)
        (supportFragmentManager.findFragmentById(R.id.searchmap) as SupportMapFragment).getMapAsync(this)


        // Stays empty if the asset can't be opened or read, because the exception is swallowed.
        // Splitting empty text then gives a single blank suggestion.
        var text = ""
        try {
            val open = this.assets.open("countries.txt")
            // The buffer is sized by available(), and one read call fills it. String(bArr) decodes
            // with the platform default charset, which is UTF-8 on Android.
            val bArr = ByteArray(open.available())
            open.read(bArr)
            open.close()
            text = String(bArr)
        } catch (e: Exception) {
        }
        // Entries are split on commas only, so text "A, B" gives "A" and " B" with the space and
        // any line breaks kept.
        val split = text.split(",")

        val stringExtra = intent.getStringExtra("VoiceNote")
        val img_backsearch = findViewById<ImageView>(R.id.img_backsearch)
        val imgSwipe = findViewById<ImageView>(R.id.imgSwipe)
        val img_close_dest = findViewById<ImageView>(R.id.img_close_dest)
        val startmap = findViewById<RelativeLayout>(R.id.startmap)
        destinationInput = findViewById<AutoCompleteTextView>(R.id.et_search_dest)
        sourceInput = findViewById<AutoCompleteTextView>(R.id.et_search_source)
        // Without a VoiceNote extra the value is null and the field shows no text.
        destinationInput?.setText(stringExtra)
        // One adapter serves both fields, so source and destination get the same suggestions.
        val autoComplete = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1, split
        )

        sourceInput?.setAdapter(autoComplete)
        sourceInput?.onItemClickListener = HideKeyboardOnItemClick(this, 0)

        destinationInput?.setAdapter(autoComplete)
        destinationInput?.onItemClickListener = HideKeyboardOnItemClick(this, 1)

        imgSwipe.setOnClickListener(ActionClickListener(this,imgSwipe))
        startmap.setOnClickListener(SearchClickListener(this,0))
        img_close_dest.setOnClickListener { destinationInput?.setText("") }
        recyclerView = findViewById(R.id.search_recyclerview)
        dbHelper = SearchDbHelper(this)
        img_backsearch.setOnClickListener(SearchClickListener(this,1))
    }



    override fun onMapReady(searchgooglemap: GoogleMap) {
        map = searchgooglemap
        // 0 is PackageManager.PERMISSION_GRANTED, and either fine or coarse location is enough.
        // With neither, the method returns and the map has no my-location layer.
        if (!(ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
            ) == 0 || ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == 0)
        ) {
            return
        }
        // setMyLocationEnabled throws SecurityException without a location permission, which the
        // check above rules out.
        map.setMyLocationEnabled(true)
        map.setOnMyLocationChangeListener(SharedCallback(this))
    }

    override fun onResume() {
        super.onResume()


        // Clearing first keeps rows from doubling each time the screen resumes.
        searches.clear()
        // Null selection, grouping and order return every row in SQLite's default order.
        val cursor: Cursor = dbHelper.readableDatabase.query(
            "searches", arrayOf(
                "_id",
                "source",
                "destination",
                "date"
            ), null, null, null, null, null
        )
        val idIndex = cursor.getColumnIndexOrThrow("_id")
        val columnIndex = cursor.getColumnIndexOrThrow("source")
        val columnIndex2 = cursor.getColumnIndexOrThrow("destination")
        val columnIndex3 = cursor.getColumnIndexOrThrow("date")
        while (cursor.moveToNext()) {
            val id = cursor.getInt(idIndex)
            val string = cursor.getString(columnIndex)
            val string2 = cursor.getString(columnIndex2)
            val string3 = cursor.getString(columnIndex3)
            searches.add(
                search(
                    id,
                    string,
                    string2,
                    string3
                )
            )
        }
        cursor.close()
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        // A new adapter over the refreshed list is built on every resume; it is attached only at
        // the end of this method.
        adapter = SearchAdapter(
            searches,
            this,
            this
        )

        val bannerRel = findViewById<RelativeLayout>(R.id.relative_bottomsearch)
        val appState = AppState
        // While AppState.isBannerLoaded is false, each resume makes another AdView and requests an
        // ad again.
        if (!appState.isBannerLoaded) {
            appState.bannerAdView = AdView(this)
            appState.bannerAdView!!.adUnitId = appState.bannerAdUnitId
            val adRequest = AdRequest.Builder().build()
            val adSize = AdSize.BANNER
            appState.bannerAdView!!.setAdSize(adSize)
            bannerRel.addView(appState.bannerAdView)
            appState.bannerAdView!!.loadAd(adRequest)
            appState.bannerAdView!!.adListener = BannerAdLoadListener()
        } else {
            if (appState.bannerAdView != null) {
                // A view may have only one parent, so the shared banner is detached from its
                // previous layout before addView, which would otherwise throw
                // IllegalStateException.
                if (appState.bannerAdView!!.parent != null) {
                    (appState.bannerAdView!!.parent as ViewGroup).removeView(appState.bannerAdView)
                }
                bannerRel.addView(appState.bannerAdView)
            }
        }
        recyclerView?.adapter = adapter
    }

    /**
     * sourceInput's window token identifies the window that holds both fields, so the keyboard is
     * hidden whichever field has focus. Errors are printed and ignored.
     */
    fun hideKeyboard() {
        try {
            (getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(
                sourceInput?.windowToken,
                0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
