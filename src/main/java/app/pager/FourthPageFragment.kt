/*
 * Builds the fourth pager page from entry 3 of AppState.adConfigs, using the same layout and view
 * IDs as the other pager pages. onCreateView reads the shared list each time the view is created,
 * so entries added to the list later appear only on the next view creation, not in a view already
 * built.
 */
package app.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalronor.directions.R
import app.ads.AppState

class FourthPageFragment : Fragment() {
    private var adsPhotos = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.viewpager_top_view, container, false)
        val imageView = view.findViewById<ImageView>(R.id.img_logo)
        val textViewTitle = view.findViewById<TextView>(R.id.txt_title)
        val textViewStar = view.findViewById<TextView>(R.id.txt_star)
        val btnInstall = view.findViewById<Button>(R.id.txt_install)
        val txtDesc = view.findViewById<TextView>(R.id.txt_description)
        val adsList = AppState.adConfigs
        // Content is filled only when size exceeds 3, i.e. the list holds index 3, the entry
        // shown. Otherwise the layout defaults stay and the button has no listener.
        if (adsList != null && adsList.size > INITIAL_INDEX + 3) {
            // The image is requested only while the host activity is not destroyed, as Glide
            // rejects a destroyed activity; the title and description below are still set either
            // way.
            if (!requireActivity().isDestroyed) Glide.with(requireActivity())
                .load(adsList[INITIAL_INDEX + 3].imageUrl).into(imageView)
            textViewTitle.text = adsList[INITIAL_INDEX + 3].title
            txtDesc.text = adsList[INITIAL_INDEX + 3].description
            // Fixed star text, independent of the entry.
            textViewStar.text = "4.7"
            btnInstall.setOnClickListener(ActivityClickListener(this))
        }
        return view
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
