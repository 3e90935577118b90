/*
 * ViewPager2 adapter, hosted by an activity or a fragment, that serves pages from a fixed list.
 * The page count is the list size, and each position returns the fragment instance stored at that
 * index.
 */
package com.qb.dj.module.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainAdapter : FragmentStateAdapter {

    constructor(
        fragmentActivity: FragmentActivity,
        fragments: List<Fragment>
    ) : super(fragmentActivity) {
        this.fragments = fragments
    }

    constructor(
        fragment: Fragment,
        fragments: List<Fragment>
    ) : super(fragment) {
        this.fragments = fragments
    }

    /**
     * Replacing this list does not notify the adapter by itself.
     */
    var fragments: List<Fragment>

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

}
