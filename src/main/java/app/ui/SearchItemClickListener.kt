/*
 * Ignores which suggestion was tapped, including its position, id and row view. It only asks the
 * input method manager to hide the keyboard through the search field's window token.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import com.dalronor.directions.activity.MapsActivity

/**
 * Hides the soft keyboard anchored to the AutoCompleteTextView when a search
 * suggestion is tapped.
 */
class SearchItemClickListener(
    val mapsActivity: MapsActivity,
    val searchInput: AutoCompleteTextView
) : AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val imm = mapsActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchInput.windowToken, 0)
    }
}
