/*
 * Supplies a fixed set of four pages to a ViewPager, creating a new fragment for the requested
 * position.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.pager.FirstPageFragment
import app.pager.FourthPageFragment
import app.pager.SecondPageFragment
import app.pager.ThirdPageFragment

/**
 * The !! makes construction throw when fm is null.
 */
class TabPagerAdapter (fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {


    override fun getCount(): Int {
        return 4
    }

    /**
     * Page n shows entry n of the publisher app list.
     */
    override fun getItem(position: Int): Fragment {
        // Any position other than 0 to 2, including out-of-range ones, gets a FourthPageFragment.
        return when (position) {
            0 -> FirstPageFragment()
            1 -> SecondPageFragment()
            2 -> ThirdPageFragment()
            else -> FourthPageFragment()
        }
    }
}
