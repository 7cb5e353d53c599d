/*
 * Hosts three ConsultingFragment pages in a ViewPager with a sliding tab strip, labelled from
 * titles. The submit button returns to MainActivity with a tab index extra. Other screens open it
 * through the companion's startConsultingActivity.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ui.activity.MainActivity
import com.prirerex.xiaoyi.ui.adapter.HomePageAdapter
import com.prirerex.xiaoyi.ui.fragment.home.ConsultingFragment
import kotlinx.android.synthetic.main.activity_consulting.*

class ConsultingActivity : BaseActivity(), View.OnClickListener {
  companion object {
    /**
     * Starts this activity from the given context with a plain explicit Intent and no extras.
     */
    fun startConsultingActivity(context: Context) {
      val intent = Intent(context, ConsultingActivity::class.java)
      context.startActivity(intent)
    }
  }

  private val titles = arrayListOf("进行中", "已完成", "超时")

  // Order matters: the fragment created with argument 1 pairs with titles[0], 2 with titles[1] and
  // 3 with titles[2].
  private val fragment = arrayListOf<Fragment>(
    ConsultingFragment.getInstance(1),
    ConsultingFragment.getInstance(2),
    ConsultingFragment.getInstance(3)
  )

  override fun initView() {
    mTopBar.setTitle("咨询")
    mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
    consulting_submit_btn.setOnClickListener(this)
    val adapter = HomePageAdapter(supportFragmentManager)
    adapter.setData(fragment, titles)
    consulting_vp.adapter = adapter
    // With three pages and a limit of 3, every page stays within the offscreen limit, so all three
    // fragments are kept once created.
    consulting_vp.offscreenPageLimit = titles.size
    // Called after the adapter is assigned, so the tab strip can build its tabs from the pager's
    // pages.
    consulting_sliding_tab_layout.setViewPager(consulting_vp)
    consulting_vp.currentItem = 0
  }

  override fun start() {
  }

  override fun layoutId(): Int {
    return R.layout.activity_consulting
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      // The id is taken from the com.prirerex.user R class, not this module's R.
      com.prirerex.user.R.id.consulting_submit_btn -> {
        val intent = Intent(this, MainActivity::class.java)
        // MainActivity receives 1 under "currTabIndex".
        intent.putExtra("currTabIndex", 1)
        startActivity(intent)

      }
    }
  }

  override fun initData() {

  }
}
