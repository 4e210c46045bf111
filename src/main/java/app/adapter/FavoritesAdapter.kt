/*
 * Shows each string of a fixed list as one row inflated from listview_fav, and reports row taps to
 * a FavoritesItemListener as adapter positions. Each view holder looks up its text view once, when
 * it is created, and registers itself as the row's click listener, so binding only has to swap the
 * text.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalronor.directions.R

class FavoritesAdapter(
    private val favorites: List<String>,
    private val listener: FavoritesItemListener,
    context: Context
) :
    RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder>() {

    override fun getItemCount(): Int {
        return favorites.size
    }

    override fun onBindViewHolder(holder: FavoritesViewHolder, position: Int) {
        holder.title.text = favorites[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FavoritesViewHolder(
            inflater.inflate(
                R.layout.listview_fav,
                parent,
                false
            )
        )
    }

    interface FavoritesItemListener {
        fun onItemClick(position: Int)
    }

    /**
     * Inner, so that onClick can reach the adapter's listener without holding its own copy.
     */
    inner class FavoritesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val title: TextView

        init {
            title = itemView.findViewById(R.id.textfav)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val position = bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION while a row is being removed or is not yet
            // bound, so a tap at that moment is dropped instead of reporting a bad index.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position)
            }
        }
    }
}
