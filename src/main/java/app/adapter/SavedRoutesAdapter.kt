package app.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalronor.directions.R
import com.dalronor.directions.activity.SavedRoutesActivity
import com.dalronor.directions.model.search

/**
 * Rows are drawn from savedRoutes, but a click reads activity.searches at the same position, so
 * both must hold the same items in the same order or another route opens.
 */
class SavedRoutesAdapter(
    var savedRoutes: List<search>,
    private val activity: SavedRoutesActivity,
    private val context: Context
) : RecyclerView.Adapter<SavedRoutesAdapter.SavedRouteViewHolder>() {
    override fun getItemCount(): Int {
        return savedRoutes.size
    }

    override fun onBindViewHolder(holder: SavedRouteViewHolder, position: Int) {
        val curSavedRoute = savedRoutes[position]
        holder.deleteLayout.setOnClickListener {
            activity.dbHelper.writableDatabase.delete("searches", "_id=?", arrayOf(curSavedRoute.id.toString()))
            // savedRoutes is activity.searches itself, so this keeps rows and clicks in step.
            activity.searches.remove(curSavedRoute)
            notifyDataSetChanged()
            if (savedRoutes.size == 0) {
                activity.emptyLayout.visibility = View.VISIBLE
            }
        }
        holder.sourceText.text = curSavedRoute.source
        holder.destText.text = curSavedRoute.dest
        holder.dateText.text = curSavedRoute.date
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     *
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedRoutesAdapter.SavedRouteViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return SavedRouteViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false)
        )
    }

    inner class SavedRouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var sourceText: TextView
        var destText: TextView
        var dateText: TextView
        var deleteLayout: LinearLayout

        init {
            sourceText = itemView.findViewById(R.id.source_recycler_item)
            destText = itemView.findViewById(R.id.dest_recycler_item)
            dateText = itemView.findViewById(R.id.date_recycler_item)
            deleteLayout = itemView.findViewById(R.id.deletelinear)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // NO_POSITION means the row is being removed or rebound; indexing with it would throw.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val savedRoute = activity.searches[position]
                try {
                    // Source and dest go into the query through Uri.encode, e.g. source A and
                    // dest "B & C" give saddr=A&daddr=B%20%26%20C.
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "http://maps.google.com/maps?saddr=" + Uri.encode(activity.searches[position].source)
                                    + "&daddr=" + Uri.encode(activity.searches[position].dest)
                        )
                    )
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
