/*
 * Feeds a set of fragments and their tab titles to a view pager, taking both from setData.
 */
package com.prirerex.xiaoyi.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomePageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()

    /**
     * Replaces both lists; titles needs at least as many entries as fragments, because the page
     * count comes from fragments and getPageTitle indexes titles by the same position.
     */
    fun setData(fragments: List<Fragment>, titles: List<String>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String {
        return titles[position]
    }
}
