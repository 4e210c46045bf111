/*
 * A Runnable that, when run, finishes the held MainActivity together with every activity
 * immediately below it in the task that shares its affinity.
 */
package app.tasks

import com.dalronor.directions.activity.MainActivity

/**
 * Runs a second after the update button has opened the store: the app closes all its screens, so
 * the user comes back to the updated version from a fresh start.
 */
class ActivityTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.finishAffinity()
    }
}
