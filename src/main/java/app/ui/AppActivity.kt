/*
 * Holds one app-wide mutable status string on a singleton object.
 */
package app.ui

import android.app.Activity

object AppActivity : Activity() {
    var status =""

}
