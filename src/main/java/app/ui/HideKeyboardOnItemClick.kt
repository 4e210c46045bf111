/*
 * Hides the soft keyboard when the user picks an item from a dropdown list, using the window token
 * of one of three text inputs. A constructor stores the host activity and a mode. onItemClick then
 * casts host back to the activity type that the mode implies. It asks that activity's
 * InputMethodManager to hide input for the field the mode names.
 */
package app.ui

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import com.dalronor.directions.activity.FavoriteActivity
import com.dalronor.directions.activity.SearchLocationActivity

class HideKeyboardOnItemClick : AdapterView.OnItemClickListener {
    // 0: source input, 1: destination input, 2: favorite search input
    val mode: Int
    /**
     * Typed as Any so one listener class can serve both activities. Any mode other than 0 or 1
     * takes the FavoriteActivity branch, so a SearchLocationActivity built with such a mode throws
     * ClassCastException on click.
     */
    val host: Any

    constructor(activity: SearchLocationActivity, mode: Int) {
        this.mode = mode
        host = activity
    }

    /**
     * The mode is fixed at 2, so clicks always take the branch that reads searchView.
     */
    constructor(activity: FavoriteActivity) {
        mode = 2
        host = activity
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Each branch resets this to null, so a missing input field passes a null token instead of
        // a stale one.
        var iBinder: IBinder?
        when (mode) {
            // Reads sourceInput at click time, not at construction, so the current view is used.
            0 -> {
                run {
                    val searchLocationActivity = host as SearchLocationActivity
                    val inputMethodManager: InputMethodManager = searchLocationActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val autoCompleteTextView: AutoCompleteTextView? =
                        (host as SearchLocationActivity).sourceInput
                    iBinder = null
                    if (autoCompleteTextView != null) {
                        iBinder = autoCompleteTextView.windowToken
                    }
                    // Flags 0 hides the keyboard without limiting it to one that was opened
                    // implicitly.
                    inputMethodManager.hideSoftInputFromWindow(iBinder, 0)
                }
            }
            // The same steps as mode 0, but using destinationInput's window.
            1 -> {
                run {
                    val searchLocationActivity = host as SearchLocationActivity
                    val inputMethodManager: InputMethodManager = searchLocationActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val autoCompleteTextView: AutoCompleteTextView? =
                        (host as SearchLocationActivity).destinationInput
                    iBinder = null
                    if (autoCompleteTextView != null) {
                        iBinder = autoCompleteTextView.windowToken
                    }
                    inputMethodManager.hideSoftInputFromWindow(iBinder, 0)
                }
            }
            else -> {
                run {
                    // This cast also runs for unexpected mode values, so the host must be a
                    // FavoriteActivity.
                    val favoriteActivity = host as FavoriteActivity
                    val inputMethodManager: InputMethodManager = favoriteActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val autoCompleteTextView: AutoCompleteTextView? = (host as FavoriteActivity)
                        .searchView
                    iBinder = null
                    if (autoCompleteTextView != null) {
                        iBinder = autoCompleteTextView.windowToken
                    }
                    inputMethodManager.hideSoftInputFromWindow(iBinder, 0)
                }
            }
        }
    }
}
