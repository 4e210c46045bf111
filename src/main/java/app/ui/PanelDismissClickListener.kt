/*
 * Closes a search panel and hides the keyboard for either the favorites screen or the maps screen.
 * The constructor that is used fixes the kind. That kind decides how the untyped host and extra
 * panel are cast in the click handler, and whether the results panel ends up hidden or visible.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalronor.directions.activity.FavoriteActivity
import com.dalronor.directions.activity.MapsActivity

/**
 * The host and extra panel are typed Any, so the casts in the click handler hold only because each
 * kind is set by a constructor that takes the matching types.
 */
class PanelDismissClickListener : View.OnClickListener {
    val kind: Int
    val host: Any
    val anchorView: TextView
    val resultsPanel: LinearLayout
    val extraPanel: Any

    constructor(host: FavoriteActivity, anchorView: TextView, resultsPanel: LinearLayout, extraPanel: LinearLayout) {
        kind = 0
        this.host = host
        this.anchorView = anchorView
        this.resultsPanel = resultsPanel
        this.extraPanel = extraPanel
    }

    /**
     * The parameter order differs from the other constructor: here the extra panel comes before
     * the results panel.
     */
    constructor(host: MapsActivity, anchorView: TextView, extraPanel: RelativeLayout, resultsPanel: LinearLayout) {
        kind = 1
        this.host = host
        this.anchorView = anchorView
        this.extraPanel = extraPanel
        this.resultsPanel = resultsPanel
    }

    /**
     * Hides the keyboard and the extra panel. For FavoriteActivity (kind 0) the results
     * panel is hidden too; for MapsActivity (kind 1) it is shown again.
     *
     * The `extraPanel` is a LinearLayout for FavoriteActivity and a RelativeLayout
     * for MapsActivity.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Kind 0 is only set by the constructor that takes a FavoriteActivity, so this
                // cast matches it.
                val favoriteActivity = host as FavoriteActivity
                val imm = favoriteActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                resultsPanel.visibility = View.GONE
                val favoritesLayout = extraPanel as LinearLayout
                favoritesLayout.visibility = View.GONE
            }
            else -> {
                val m = host as MapsActivity
                val imm = m.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                val relativeLayout = extraPanel as RelativeLayout
                relativeLayout.visibility = View.GONE
                // The maps results panel is shown again once the extra panel is hidden.
                resultsPanel.visibility = View.VISIBLE
            }
        }
    }
}
