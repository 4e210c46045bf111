/*
 * From any thread, runs an ActivityTask for the activity on its UI thread.
 */
package app.ui

import com.dalronor.directions.activity.MainActivity
import app.tasks.ActivityTask

class MainActivityRunner(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread(ActivityTask(activity))
    }
}
