/*
 * Saves a typed place as the home or work favorite when its save button is tapped, reading the
 * text from the activity's search view. The kind passed at construction picks the preferences key:
 * 0 and any value above 2 write Home_Key, while 1 and 2 write Work_Key. On a non-empty entry the
 * text is copied into the shown location view, the dropdown is collapsed and the value is written
 * to the given preferences. Every path ends by hiding the soft keyboard, using the anchor view's
 * window token.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dalronor.directions.activity.FavoriteActivity

/**
 * The anchor view only supplies the window token for hiding the keyboard. The location view shows
 * the saved text, and the dropdown layout is collapsed after a successful save.
 */
class FavoriteSaveClickListener(
    val activity: FavoriteActivity,
    val anchorView: ImageView,
    val locationView: TextView,
    val dropdownLayout: LinearLayout,
    val prefs: SharedPreferences,
    val kind: Int
) : View.OnClickListener {

    /**
     * Saves the typed search location under the home key (kinds 0 and above 2)
     * or the work key (kinds 1 and 2), then hides the keyboard.
     */
    override fun onClick(view: View?) {
        // Each branch repeats the same steps and differs only in the key. For example, kind 2 goes
        // to Work_Key, and kind 5 falls to the else branch and goes to Home_Key.
        when (kind) {
            0 -> {
                // The check is against the exact empty string, so text made only of spaces counts
                // as an entry and is saved as it is.
                if (activity.searchView?.text.toString() == "") {
                    Toast.makeText(activity, "Enter Search Location", Toast.LENGTH_SHORT).show()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden on the empty path as well, so the toast is not
                    // covered by the input panel.
                    imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                } else {
                    val locationText = activity.searchView?.text.toString()
                    locationView.text = locationText
                    dropdownLayout.visibility = View.GONE

                    val editor = prefs.edit()
                    // This overwrites any earlier home value, so the file keeps one home location
                    // only.
                    editor.putString("Home_Key", locationText)
                    editor.apply()
                    editor.commit()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                }
            }
            1 -> {
                if (activity.searchView?.text.toString() == "") {
                    Toast.makeText(activity, "Enter Search Location", Toast.LENGTH_SHORT).show()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                } else {
                    val locationText = activity.searchView?.text.toString()
                    locationView.text = locationText
                    dropdownLayout.visibility = View.GONE

                    val editor = prefs.edit()
                    // Work_Key holds a single value, so each save replaces the previous work
                    // location.
                    editor.putString("Work_Key", locationText)
                    editor.apply()
                    editor.commit()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                }
            }
            // Kind 2 runs the same steps as kind 1 and writes the same Work_Key.
            2 -> {
                if (activity.searchView?.text.toString() == "") {
                    Toast.makeText(activity, "Enter Search Location", Toast.LENGTH_SHORT).show()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                } else {
                    val locationText = activity.searchView?.text.toString()
                    locationView.text = locationText
                    dropdownLayout.visibility = View.GONE

                    val editor = prefs.edit()
                    editor.putString("Work_Key", locationText)
                    editor.apply()
                    editor.commit()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                }
            }
            else -> {
                // Any kind that is not 0, 1 or 2, negative values included, lands here and writes
                // Home_Key.
                if (activity.searchView?.text.toString() == "") {
                    Toast.makeText(activity, "Enter Search Location", Toast.LENGTH_SHORT).show()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                } else {
                    val locationText = activity.searchView?.text.toString()
                    locationView.text = locationText
                    dropdownLayout.visibility = View.GONE

                    val editor = prefs.edit()
                    editor.putString("Home_Key", locationText)
                    editor.apply()
                    editor.commit()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(anchorView.windowToken, 0)
                }
            }
        }
    }
}
