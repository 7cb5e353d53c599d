/*
 * Top-level doctor screen: it adds a DoctorTypeFragment to its container, pads the header by the
 * status bar height, and passes the search text to that child when the keyboard's search action
 * fires. The message button opens MsgActivity.
 */
package com.prirerex.xiaoyi.ui.fragment.doctor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.ui.activity.AllHospitalActivity
import com.prirerex.xiaoyi.ui.activity.home.MsgActivity
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.fragment_doctor_type.*

class DoctorFragment : BaseFragment(), View.OnClickListener {
    private var cateId = 0
    private lateinit var loadsir: LoadService<Any>
    // Set to the child list fragment in initView, which receives the search queries.
    private var mListener: AllHospitalActivity.SearchListener? = null


    companion object {
        fun getInstance(title: String): DoctorFragment {
            val fragment = DoctorFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_doctor_type
    }

    override fun lazyLoad() {
        //加载数据的方法
        loadData()
    }

    private fun loadData() {
    }

    override fun initView() {
        // Sizes the placeholder view to the status bar height, so the content below starts under
        // it.
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)
        val listFragment = DoctorTypeFragment.getInstance(1)
        mListener = listFragment
        fragmentManager!!.beginTransaction().add(R.id.fragment_container, listFragment).commit()
        search_title.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Sends the field's current text to the child list.
                if (mListener != null) mListener?.onSearchClick(search_title.text.toString())
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        left_msg.setOnClickListener(this)
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            com.prirerex.user.R.id.left_msg -> startActivity(Intent(context, MsgActivity::class.java))
        }
    }
}
