/*
 * Drives a two-step favorites button on the maps screen. A kind 0 listener hides the favorites
 * panel, shows the search panel and puts a kind 1 listener on the same button. On the next tap
 * that kind 1 listener appends the typed text to the activity's favorite list. It then writes the
 * whole list as JSON under FavList in the "sharedPrefIncomeCategoryList" preferences file and
 * switches back to the favorites panel. After a save the button keeps the kind 1 listener, because
 * no path here puts a kind 0 listener back.
 */
package app.ui

import android.content.Context
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dalronor.directions.activity.MapsActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.StringWriter

/**
 * Both kinds share the same views, so one instance can be built from the other by passing its
 * fields on.
 */
class MapsFavoritesClickListener : View.OnClickListener {
    val kind: Int
    val favoritesPanel: LinearLayout
    val searchPanel: RelativeLayout
    val toggleButton: ImageView
    val mapsActivity: MapsActivity
    val searchInput: AutoCompleteTextView
    val favoritesList: RecyclerView

    /**
     * The two constructors take the same view types in a different order, and that order alone
     * decides the kind. This constructor sets kind 0.
     */
    constructor(
        favoritesPanel: LinearLayout,
        searchPanel: RelativeLayout,
        toggleButton: ImageView,
        mapsActivity: MapsActivity,
        searchInput: AutoCompleteTextView,
        favoritesList: RecyclerView
    ) {
        kind = 0
        this.favoritesPanel = favoritesPanel
        this.searchPanel = searchPanel
        this.toggleButton = toggleButton
        this.mapsActivity = mapsActivity
        this.searchInput = searchInput
        this.favoritesList = favoritesList
    }

    /**
     * This reversed order sets kind 1, which is the save behaviour.
     */
    constructor(
        mapsActivity: MapsActivity,
        toggleButton: ImageView,
        searchInput: AutoCompleteTextView,
        favoritesList: RecyclerView,
        searchPanel: RelativeLayout,
        favoritesPanel: LinearLayout
    ) {
        kind = 1
        this.mapsActivity = mapsActivity
        this.toggleButton = toggleButton
        this.searchInput = searchInput
        this.favoritesList = favoritesList
        this.searchPanel = searchPanel
        this.favoritesPanel = favoritesPanel
    }

    /**
     * Kind 0 swaps the favorites panel for the search panel and makes the button save;
     * kind 1 adds the typed location to the favorites and stores the list as JSON.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                favoritesPanel.visibility = View.GONE
                searchPanel.visibility = View.VISIBLE
                // Swapping the listener turns the same button from "open search" into "save" for
                // its next tap.
                toggleButton.setOnClickListener(
                    MapsFavoritesClickListener(
                        mapsActivity, toggleButton, searchInput,
                        favoritesList, searchPanel, favoritesPanel
                    )
                )
            }
            else -> {
                // The keyboard is hidden before validation, so it closes whether or not the input
                // is empty.
                val imm = mapsActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(toggleButton.windowToken, 0)
                if (searchInput.text.toString() == "") {
                    Toast.makeText(mapsActivity, "Enter Search Location", Toast.LENGTH_SHORT).show()
                } else {
                    val location = searchInput.text.toString()
                    // If the activity's list is null, the add is skipped and the null branch below
                    // stores the JSON text null.
                    mapsActivity.favoriteList?.add(location)
                    val sharedPreferences = mapsActivity.getSharedPreferences(
                        "sharedPrefIncomeCategoryList", Context.MODE_PRIVATE
                    )
                    val editor = sharedPreferences.edit()
                    val gson = Gson()
                    val favoriteList = mapsActivity.favoriteList
                    val saveIncomeCategory = if (favoriteList == null) {
                        val jsonNull = JsonNull.INSTANCE
                        val stringWriter = StringWriter()
                        try {
                            val jsonWriter = JsonWriter(stringWriter)
                            // With nulls not serialized, null fields inside objects are dropped. A
                            // top-level null is still written as null.
                            jsonWriter.serializeNulls = false
                            gson.toJson(jsonNull, jsonWriter)
                        } catch (ioException: IOException) {
                            // A write failure is rethrown unchecked, so it leaves the click
                            // handler without changing the panels.
                            throw JsonIOException(ioException)
                        }
                        stringWriter.toString()
                    } else {
                        // The runtime class is used as the type. A list holding "A" and "B" is
                        // written as ["A","B"].
                        val type = favoriteList!!.javaClass
                        val stringWriter = StringWriter()
                        try {
                            val jsonWriter = JsonWriter(stringWriter)
                            jsonWriter.serializeNulls = false
                            gson.toJson(favoriteList, type, jsonWriter)
                        } catch (ioException: IOException) {
                            throw JsonIOException(ioException)
                        }
                        stringWriter.toString()
                    }
                    // The full list is rewritten on each save rather than appended to.
                    editor.putString("FavList", saveIncomeCategory)
                    editor.apply()
                    // Setting the adapter again binds the list view to the activity's adapter once
                    // the list has changed.
                    favoritesList.adapter = mapsActivity.favoritesAdapter
                    searchPanel.visibility = View.GONE
                    favoritesPanel.visibility = View.VISIBLE
                    // The input is cleared so the search panel opens blank the next time.
                    searchInput.setText("")
                }
            }
        }
    }
}
