/*
 * Shows a list of ad unit configurations in a RecyclerView, one row per entry of items.
 * onCreateViewHolder inflates item_download and wraps it in a DownloadViewHolder, which looks up
 * the thumbnail and title views once per row. onBindViewHolder then fills those views for a
 * position and attaches a DownloadItemClickListener that receives this adapter and that position.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dalronor.directions.R

import app.ads.AdUnitConfig
import app.adapter.DownloadItemClickListener

/**
 * For each item, the thumbnail is loaded from imageUrl and the title text is taken from title.
 */
class DownloadAdapter(private val activity: Activity, val items: List<AdUnitConfig>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    lateinit var view: View

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a DownloadViewHolder.
        val viewHolder = holder as DownloadViewHolder
        // Glide.with throws on a destroyed activity, so the image load is skipped then, while the
        // title below is still set.
        if (!activity.isDestroyed) {
            Glide.with(activity).load(items[position].imageUrl).into(viewHolder.thumbnail)
        }
        viewHolder.title.text = items[position].title

        // A new listener is attached on every bind, so a recycled row always carries the position
        // of the item it currently shows.
        viewHolder.itemView.setOnClickListener(DownloadItemClickListener(this, position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        view = inflater.inflate(R.layout.item_download, parent, false)
        return DownloadViewHolder(view)
    }

    inner class DownloadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var thumbnail: ImageView
        internal var title: TextView

        init {
            thumbnail = view.findViewById<View>(R.id.img_thumb) as ImageView
            title = view.findViewById<View>(R.id.txt_app_name) as TextView
        }
    }

}
