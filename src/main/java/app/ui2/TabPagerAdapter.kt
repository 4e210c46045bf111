package app.ui2

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.i0_2

/**
 * fm must be non-null, or !! throws. The adapter always reports four pages.
 */
class TabPagerAdapter (fm: FragmentManager?) : i0_2(fm!!) {


    override fun getCount(): Int {
        return 4
    }
}
