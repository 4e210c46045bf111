/*
 * Map screen that shows the device location, a favorites drawer and voice-driven search. onCreate
 * requests the map asynchronously and fills the favorites autocomplete from the comma-separated
 * countries.txt asset. It then restores a JSON list of other favorites into a RecyclerView and
 * wires the navigation, search, home, work and other-favorite controls to their listeners. When
 * the map arrives, onMapReady stores it and, if fine location is granted, turns on the location
 * layer. onItemClick, the FavoritesAdapter.FavoritesItemListener callback, builds a maps
 * directions URL from latitude and longitude, and a speech result is forwarded to
 * SearchLocationActivity.
 */
package com.dalronor.directions.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.AppPreferences
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FavoritesAdapter
import app.ads.AppState
import app.callback.SharedCallback
import app.ui.MapsClickListener
import app.ui.MapsFavoritesClickListener
import app.ui.MapsNavigationClickListener
import app.ui.PanelDismissClickListener
import app.ui.SearchItemClickListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalronor.directions.R

class MapsActivity : AppCompatActivity() , OnMapReadyCallback,
    FavoritesAdapter.FavoritesItemListener {

    /**
     * Request code matched in onActivityResult; only results returned with 100 are read as speech
     * input.
     */
    @JvmField val speechRequestCode = 100

    var favoritesAdapter: FavoritesAdapter? = null
    @JvmField var googleMap: GoogleMap? = null
    /**
     * Public nullable fields; this class only reads them, in onItemClick, and never assigns them,
     * so they stay null until set from outside.
     */
    @JvmField var latitude: Double? = null
    @JvmField var longitude: Double? = null
    var preferences: AppPreferences? = null
    private val sharedPrefFile = "Navigation"
    /**
     * Starts as an empty list and is replaced in onCreate when saved JSON exists; it becomes null
     * if that JSON is the literal text null.
     */
    var favoriteList: ArrayList<String>? = ArrayList()

    /**
     * Assigned only when a speech result arrives in onActivityResult.
     */
    private lateinit var searchIntent: Intent

    companion object {
        const val defaultValue = 0
    }

    /**
     * Opens directions from the current coordinates to the tapped favorite, put in through
     * Uri.encode. For example, the entry "Paris" becomes daddr=Paris in the maps URL.
     */
    override fun onItemClick(position: Int) {
        // position indexes favoriteList directly, so it must be a valid index into the current
        // list.
        val voice = favoriteList!![position].toString()
        try {
            // A null latitude or longitude is written into saddr as the text null by the string
            // template.
            val uri = Uri.parse("http://maps.google.com/maps?saddr=$latitude,$longitude&daddr=${Uri.encode(voice)}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            // Failures, such as no app able to handle ACTION_VIEW, are only printed, and the
            // screen stays as it is.
            e.printStackTrace()
        }
    }

    //Voice To Text Result
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass; other request codes and cancelled recognitions fall through
        // untouched.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

                if (result != null){
                    if (result.isNotEmpty()){
                        // The first entry is the recognizer's top match, and later alternatives
                        // are ignored; a null or empty list starts nothing.
                        val resultVoice = result[0]
                        searchIntent = Intent(this, SearchLocationActivity::class.java)
                        // SearchLocationActivity receives the recognized text under the extra key
                        // VoiceNote.
                        searchIntent.putExtra("VoiceNote", resultVoice)
                        startActivity(searchIntent)
                    }
                }

            }
        }
    }

    /**
     * Back is handled as in FavoriteActivity: an interstitial is shown and the shared counter
     * grows, without calling the superclass.
     */
    override fun onBackPressed() {
        InterstitialAdManager.show()
        AppState.backPressCount++
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment


        // The map is delivered later to onMapReady; googleMap stays null until then, so code that
        // reads it must allow for that.
        mapFragment.getMapAsync(this)

        var jsonString = ""
        try {
            val `is` = assets.open("countries.txt")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            //Text Format
            jsonString = String(buffer, Charsets.UTF_8)
        } catch (ex: Exception) {
            // Missing or unreadable asset leaves the list empty
        }

        //Get Data From Text & Split Data Using Comma
        val stateName = jsonString.split(",")

        preferences = AppPreferences(this)


        val navigationShareLayout = findViewById<RelativeLayout>(R.id.li_navigation_share)
        val searchMapLayout = findViewById<RelativeLayout>(R.id.li_search_map)
        val searchCloseLayout = findViewById<RelativeLayout>(R.id.img_searchclose_map)
        val bottomViewDrawer = findViewById<LinearLayout>(R.id.bottom_view_drawer)
        val bottomViewFavorites = findViewById<RelativeLayout>(R.id.bottom_view_favorites)
        val favHome = findViewById<LinearLayout>(R.id.fav_home)
        val favWork = findViewById<LinearLayout>(R.id.fav_work)
        val favOtherLayout = findViewById<LinearLayout>(R.id.fav_other)
        val txtDoneMap = findViewById<TextView>(R.id.txt_donemap)
        val favoriteEditText = findViewById<AutoCompleteTextView>(R.id.favedit)
        val doneFav = findViewById<ImageView>(R.id.img_donefav)
        val rvFavorites = findViewById<RecyclerView>(R.id.rv_favorites)

        // Each comma marks an entry boundary: "Peru,Chile" gives two suggestions, and a missing
        // asset gives one blank suggestion.
        val list = stateName


        //Search View Adapter
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list)
        favoriteEditText.setAdapter(adapter)
        favoriteEditText.onItemClickListener =
            SearchItemClickListener(this@MapsActivity, favoriteEditText)
        // The favorites panel starts hidden; MapsFavoritesClickListener and the done listener
        // receive it below.
        bottomViewFavorites.visibility = View.GONE

        // This is the same Navigation file FavoriteActivity reads Home_Key and Work_Key from; the
        // home and work listeners below are given it.
        val sharedPref = this@MapsActivity.getSharedPreferences(sharedPrefFile, MODE_PRIVATE)
        // Other favorites are kept in a separate preferences file as a single JSON string under
        // FavList.
        val pref = getSharedPreferences("sharedPrefIncomeCategoryList", MODE_PRIVATE)
        val gson = Gson()
        val json = pref.getString("FavList", "")

        // The TypeToken keeps the generic type at runtime, so Gson builds an ArrayList of strings;
        // for example, ["Paris","Rome"] gives a two-item list.
        val type = object : TypeToken<ArrayList<String?>?>() {}.type
        // With no saved JSON, the initial empty list is kept, so the adapter is still created with
        // zero items.
        if (!json.isNullOrEmpty()) {
            favoriteList = gson.fromJson(json, type)
        }
        // Gson returns null for the JSON text null; the adapter is then skipped and the
        // RecyclerView gets none.
        if (favoriteList != null) {
            // The activity is passed in two positions; it implements FavoritesItemListener, whose
            // onItemClick opens directions.
            favoritesAdapter = FavoritesAdapter(favoriteList!!, this@MapsActivity, this@MapsActivity)
            rvFavorites.adapter = favoritesAdapter
        }

        //OnClick Listener For Navigation
        val navigationMapsClickListener = MapsClickListener(this@MapsActivity, 0)
        // MapsClickListener kinds 0, 1 and 2 are bound to navigation share, search close and
        // search open, in that order.
        navigationShareLayout.setOnClickListener(navigationMapsClickListener)


        //OnClick Listener For Search Close
        val searchCloseMapsClickListener = MapsClickListener(this@MapsActivity, 1)
        searchCloseLayout.setOnClickListener(searchCloseMapsClickListener)

        //OnClick Listener For Search Open
        val searchOpenMapsClickListener = MapsClickListener(this@MapsActivity, 2)
        searchMapLayout.setOnClickListener(searchOpenMapsClickListener)

        //Click Listener For Home Favorite
        val homeMapsNavigationClickListener =
            MapsNavigationClickListener(sharedPref, this@MapsActivity, 0)
        // Kind 0 is bound to the home row and kind 1 to the work row, the same numbering
        // FavoriteActivity uses for its home and work listeners.
        favHome.setOnClickListener(homeMapsNavigationClickListener)

        //Click Listener For Work Favorite
        val workMapsNavigationClickListener =
            MapsNavigationClickListener(sharedPref, this@MapsActivity, 1)
        favWork.setOnClickListener(workMapsNavigationClickListener)

        //Click Listener For Other Favorite
        val mapsFavoritesClickListener = MapsFavoritesClickListener(
            bottomViewDrawer,
            bottomViewFavorites, doneFav, this@MapsActivity, favoriteEditText, rvFavorites
        )
        favOtherLayout.setOnClickListener(mapsFavoritesClickListener)

        //Done Button Click Listener
        val donePanelDismissClickListener =
            PanelDismissClickListener(this@MapsActivity,txtDoneMap, bottomViewFavorites, bottomViewDrawer)
        // Here the panels are passed as favorites first and drawer second.
        txtDoneMap.setOnClickListener(donePanelDismissClickListener)

    }

    /**
     * Stores the map for later use; below API 23 (M) the whole check is skipped, so neither the
     * location layer nor the change listener is set there.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionLocation = ContextCompat.checkSelfPermission(
                this@MapsActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            // Without the grant, the map keeps no location layer, and nothing in this method asks
            // for the permission.
            if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                // The my-location layer needs fine location permission, so it is enabled only
                // after the grant is confirmed. SharedCallback (kind 11) then gets location changes.
                this.googleMap!!.isMyLocationEnabled = true
                this.googleMap!!.setOnMyLocationChangeListener(SharedCallback(this))
            }
        }

    }

}
