/*
 * Shows a message centre as a fixed list of six categories, each with an id, a name and an icon,
 * built in initView and shown through MsgAdapter in the shared common_list layout. A tap on a row
 * opens a screen chosen by that row's id. The same tap sets a flag, so that the next onResume
 * after coming back from that screen calls start() once.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.MessageCenterBean
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderActivity
import com.prirerex.xiaoyi.ui.adapter.home.MsgAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.common_list.*

/**
 * 消息中心
 */
class MsgActivity : BaseActivity() {

    // Lazy, so the adapter is built on its first use in initView, after baseList has been set,
    // even though baseList is declared below it.
    private val mAdapter by lazy { MsgAdapter(baseList) }
    private var loadsir: LoadService<Any>? = null
    private var title: String = ""
    private var baseList: ArrayList<MessageCenterBean.PropertyMessageBean> = arrayListOf()
    private var id_2 = 0;
    // Set by a row tap and cleared in onResume, so start() runs once per return from an opened
    // screen and not on the first resume.
    private var isResume = false

    override fun layoutId() = R.layout.common_list

    companion object {
        fun startMsgActivity(context: Context?) {
            context?.startActivity(Intent(context, MsgActivity::class.java))
        }
    }

    override fun start() {
    }

    override fun initView() {
        mTopBar.setTitle("消息中心")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Both pull gestures are off because the list is fixed and built locally.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        baseList.add(MessageCenterBean.PropertyMessageBean().apply {
            id = 1
            name = "系统消息"
            logo = R.mipmap.xitong
        })
        baseList.add(MessageCenterBean.PropertyMessageBean().apply {
            id = 2
            name = "预约消息"
            logo = R.mipmap.yuyue
        })
        baseList.add(MessageCenterBean.PropertyMessageBean().apply {
            id = 3
            name = "咨询消息"
            logo = R.mipmap.zixun
        })
        baseList.add(MessageCenterBean.PropertyMessageBean().apply {
            id = 4
            name = "交易物流"
            logo = R.mipmap.jiaoyi
        })
        baseList.add(MessageCenterBean.PropertyMessageBean().apply {
            id = 5
            name = "健康预警"
            logo = R.mipmap.jiankang
        })
        baseList.add(MessageCenterBean.PropertyMessageBean().apply {
            id = 6;
            name = "处方申请"
            logo = R.mipmap.icon_zixun
        })
        // The adapter gets the same baseList it was built with, now holding the six entries added
        // above.
        mAdapter.setList(baseList)
        mAdapter.setNbOnItemClickListener { _, _, position ->
            isResume = true
            // The choice uses the entry's id, not the row position, so reordering the entries
            // above keeps each target screen tied to its category.
            when (baseList[position].id) {
                1 -> startActivity(Intent(this, NoticeActivity::class.java))
                2 -> MyReservationActivity.startMyReservationActivity(this)
                3 -> ConsultingActivity.startConsultingActivity(this)
                // Opens the order screen with a position extra of 0.
                4 -> startActivity(Intent(this, MyOrderActivity::class.java).putExtra("position", 0))
                // Category 5 opens no screen and only shows a short toast.
                5 -> ToastUtils.showShort("暂未开放")
                6 -> startActivity(Intent(this, PrescriptionActivity::class.java))
            }
        }
        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        if (isResume) {
            isResume = false
            start()
        }
    }
}
