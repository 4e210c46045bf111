package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalronor.directions.R
import com.dalronor.directions.model.search
import app.db.SearchDbHelper

/**
 * Shows search history rows; clicks pass only the position, so the listener must read the item
 * from this same list.
 */
class SearchAdapter
    (
    var searchList: MutableList<search>,
    private val listener: SearchItemListener,
    private val context: Context
) : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    override fun getItemCount(): Int {
        return searchList.size
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val curMoment = searchList[position]
        holder.deleteLayout.setOnClickListener {
            SearchDbHelper(context).use { it.writableDatabase.delete("searches", "_id=?", arrayOf(curMoment.id.toString())) }
            searchList.remove(curMoment)
            notifyDataSetChanged()
        }
        holder.sourceText.text = curMoment.source
        holder.destText.text = curMoment.dest
        holder.dateText.text = curMoment.date
    }

    interface SearchItemListener {
        fun onItemClick(position: Int)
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
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        // Uses the same search_item layout as SavedRoutesAdapter; attachToRoot is false because
        // RecyclerView attaches the row.
        return SearchViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false)
        )
    }

    inner class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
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
            // Clicks arriving while the row has no adapter position are ignored rather than passed
            // on as -1.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position)
            }
        }
    }
}
