/*
 * Builds one pager page from the first entry of AppState.adConfigs: onCreateView inflates the
 * shared layout, finds the image, title, star, description and button views, and fills them only
 * when that entry exists. The list is read each time the view is created, not when the fragment is
 * made.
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

/**
 * Top pager page showing the first ad unit (index 0) of AppState.adConfigs.
 */
class FirstPageFragment : Fragment() {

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
        // With a null or empty list nothing is filled, so the layout's default content stays and
        // the install button gets no click listener.
        if (adsList != null && adsList.size > INITIAL_INDEX) {
            if (!requireActivity().isDestroyed) Glide.with(requireActivity()).load(adsList[INITIAL_INDEX].imageUrl).into(imageView)
            textViewTitle.text = adsList[INITIAL_INDEX].title
            txtDesc.text = adsList[INITIAL_INDEX].description
            // The star text is a fixed value, not taken from the entry.
            textViewStar.text = "4.5"
            btnInstall.setOnClickListener(ActivityClickListener(this))
        }
        return view
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
