package com.jd.heakthy.hncm.patient.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state; the
 * others stay started.
 */
class MainStatePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()
    private val ids: ArrayList<Long> = ArrayList()
    private var nextId = 0L

    /**
     * Fragments, titles and item ids are kept in three parallel lists that must stay the same
     * length and order, so always add and remove through these methods.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
        ids.add(nextId++)
        notifyDataSetChanged()
    }

    fun removeFragment(index: Int) {
        // An out-of-range index is ignored instead of throwing.
        if (index < 0 || fragments.size <= index) return
        fragments.removeAt(index)
        titles.removeAt(index)
        ids.removeAt(index)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The pager finds a page's cached fragment by this id; it stays with the page when an earlier
     * one is removed, so the page after it does not get the removed fragment back.
     */
    override fun getItemId(position: Int): Long {
        return ids[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed after
     * notifyDataSetChanged, so removed or shifted pages are rebuilt.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
