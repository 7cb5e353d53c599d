/*
 * Backs a ViewPager with a fixed list of prebuilt views. instantiateItem attaches the view for a
 * position and returns that same view as the page key. isViewFromObject compares that key by
 * identity, and destroyItem detaches it.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager over pages that are already built; each position shows views[position].
 */
class CommonViewPagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
