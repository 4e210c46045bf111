/*
 * Handles a tap on one download row: the link at the fixed position goes to any app that accepts a
 * VIEW intent; an empty link does nothing, and a missing handler only prints a stack trace.
 */
package app.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.DownloadAdapter

/**
 * Opens the link of the app at position in the adapter's list.
 */
class DownloadItemClickListener(private val adapter: DownloadAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val link = adapter.items[position].link
        if (link.isNullOrEmpty()) return
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
