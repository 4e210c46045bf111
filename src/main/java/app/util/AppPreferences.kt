/*
 * Wraps one private SharedPreferences file and offers a single integer write.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's small preferences helper: MainActivity and MapsActivity keep one and the interstitial
 * callbacks store the dismissal time ("mytime", in whole seconds) through it.
 */
class AppPreferences(context: Context) {
    /**
     * Opened once at construction by a fixed name, so every AppPreferences instance in the process
     * works on the same file.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * Stores value under key; the write is applied asynchronously.
     */
    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
