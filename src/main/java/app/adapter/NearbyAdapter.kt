/*
 * Renders an array of PlaceType as rows from item_near_by. For each place, Glide loads its imgId
 * into the image, the title shows its textdescription, and one of two shape images appears
 * depending on its type. Taps report the adapter position to a NearbyItemListener. Views are
 * cached in the holder when it is created, and every bind resets all per-row state because holders
 * are recycled.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalronor.directions.R
import com.dalronor.directions.model.PlaceType

class NearbyAdapter(
    private val places: Array<PlaceType>,
    private val listener: NearbyItemListener,
    private val context: Context
) : RecyclerView.Adapter<NearbyAdapter.NearbyViewHolder>() {

    override fun getItemCount(): Int {
        return places.size
    }

    override fun onBindViewHolder(holder: NearbyViewHolder, position: Int) {
        Glide.with(context)
            .load(places[position].imgId)
            .into(holder.image)
        holder.title.setText(places[position].textdescription)

        // Exactly one shape is shown: type "ITEM" shows shapeSecond, and any other value, for
        // example "PLACE", shows shapeFirst. Both branches set both views because a recycled
        // holder keeps the previous row's visibility.
        if (places[position].type != "ITEM") {
            holder.shapeFirst.visibility = View.VISIBLE
            holder.shapeSecond.visibility = View.GONE
        } else {
            holder.shapeFirst.visibility = View.GONE
            holder.shapeSecond.visibility = View.VISIBLE
        }

        // Makes the title a single-line marquee that repeats forever (limit -1). setSelected(true)
        // is needed because the marquee only runs on a selected or focused view.
        holder.title.setEllipsize(TextUtils.TruncateAt.MARQUEE)
        holder.title.setSingleLine(true)
        holder.title.setMarqueeRepeatLimit(-1)
        holder.title.setSelected(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearbyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NearbyViewHolder(inflater.inflate(R.layout.item_near_by, parent, false))
    }

    interface NearbyItemListener {
        fun onItemClick(position: Int)
    }

    inner class NearbyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val image: ImageView = itemView.findViewById(R.id.neardone_image)
        val title: TextView
        val shapeFirst: ImageView
        val shapeSecond: ImageView

        init {
            title = itemView.findViewById(R.id.txt_titleadapter)
            shapeFirst = itemView.findViewById(R.id.neardone_shape)
            shapeSecond = itemView.findViewById(R.id.neardone_shape1)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position)
            }
        }
    }
}
