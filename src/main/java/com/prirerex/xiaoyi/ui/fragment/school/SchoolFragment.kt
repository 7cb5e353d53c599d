/*
 * Shows college categories as swipeable tabs. lazyLoad requests the categories, creates a
 * SchoolSecondFragment page for each one whose status is 1, and binds the pages and their titles
 * to the view pager and the sliding tab strip. initView sizes the header to the status bar height
 * and wires the two header buttons, which open the message screen or the search screen.
 */
package com.prirerex.xiaoyi.ui.fragment.school

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.GetCollegeCate
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.SearchActivity
import com.prirerex.xiaoyi.ui.activity.home.MsgActivity
import com.prirerex.xiaoyi.ui.adapter.HomePageAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.fragment_school.*

class SchoolFragment : BaseFragment(), View.OnClickListener {

    // Both lists are filled in the same loop. A page is added for every active category, but a
    // title is added only when that category's name is non-null.
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    // Starts at 0, and nothing in this class changes it, so initView always selects the first
    // page.
    private var position = 0

    companion object {
        fun getInstance(title: String): SchoolFragment {
            val fragment = SchoolFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


    override fun lazyLoad() {
        ApiServerResponse.getInstence()
            .getCollegeCate(object : RetrofitObserver<BaseResponse<GetCollegeCate>>(this) {
                override fun onSuccess(response: BaseResponse<GetCollegeCate>) {
                    val list = response.data.list
                    if (list != null) {
                        for (cate in list) {
                            // Only categories with status 1 get a tab; the category id is passed
                            // on so that each page can load its own content.
                            if(cate.status==1) {
                                fragments.add(SchoolSecondFragment.setInstance(cate.id))
                                cate.name?.let {
                                    titles.add(it)
                                }
                            }

                        }
                        // The adapter is created once, after the loop, so the pager receives every
                        // page at the same time. It uses childFragmentManager because the pages
                        // are nested inside this fragment.
                        viewpager.adapter =
                            HomePageAdapter(childFragmentManager)
                                .apply {
                                    setData(
                                        fragments,
                                        titles!!
                                    )
                                }
                        // Setting the limit to the number of titles keeps every created category
                        // page alive. With 4 titles, up to 4 pages on each side of the current
                        // page stay in memory, so switching tabs does not recreate them.
                        viewpager.offscreenPageLimit =titles.size
                        sliding_tabs.setViewPager(viewpager)
                    }
                }

                // On a server error or a network error no adapter is set, so the pager stays
                // empty.
                override fun onServiceError(response: BaseResponse<GetCollegeCate>) {
                    showToast(response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)

                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_school
    }


    override fun initView() {
        // Makes the top layout exactly as tall as the status bar, so the content below starts
        // under the status bar.
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)

        viewpager.currentItem = position
        left_msg.setOnClickListener(this)
        right_msg.setOnClickListener(this)
    }


    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            com.prirerex.user.R.id.left_msg -> MsgActivity.startMsgActivity(
                context
            )
            com.prirerex.user.R.id.right_msg -> {
                val bundle = Bundle()
                // The search screen receives type 1 in its Bundle.
                bundle.putInt("type", 1)
                SearchActivity.startSearchActivity(
                    context,
                    bundle
                )
            }
        }
    }


}
