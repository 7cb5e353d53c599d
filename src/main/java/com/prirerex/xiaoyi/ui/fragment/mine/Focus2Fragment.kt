/*
 * Shows the user's collected colleges page by page, lets them enter an edit mode to tick entries,
 * and deletes the ticked ones. The first lazy load, pull-to-refresh and the LoadService retry set
 * CURRENT_PAGE to 1 before calling loadData. Load-more raises the page while it is below lastPage,
 * which comes from the latest response. loadData replaces baseList on page 1, appends later pages
 * and pushes the list to the adapter. A FocusChooseEvent from RxBus turns edit mode on or off, and
 * the delete button sends the ids of the ticked beans, then reloads from page 1.
 */
package com.prirerex.xiaoyi.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.CollegeCollectBean
import com.prirerex.xiaoyi.event.FocusChooseEvent
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.ui.activity.SchoolDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.mine.Focus2Adapter
import com.hwangjr.rxbus.annotation.Subscribe
import com.kingja.loadsir.core.LoadService

import kotlinx.android.synthetic.main.fragment_focus.*

import java.util.ArrayList
import java.util.HashMap

class Focus2Fragment : BaseFragment(),CompoundButton.OnCheckedChangeListener {

    companion object {
        fun setInstance(): Focus2Fragment {
            return Focus2Fragment()
        }
    }

    private var isResume = false
    private var isEdit = false
    /**
     * Holds last_page from the latest response. It starts at 0, so load-more reports no more data
     * until a page has loaded.
     */
    private var lastPage =0
    /**
     * Shared by the adapter, select-all, delete and loading; a page-1 response replaces this list.
     */
    var baseList = arrayListOf<CollegeCollectBean.DataBean>()
    private var orderType = 0
    private var type = 0
    private lateinit var loadsir: LoadService<Any>

    /**
     * Created on first access and stays null if the fragment has no activity then, which is why
     * later calls use ?. or !!.
     */
    private val mAdapter: Focus2Adapter? by lazy {
        activity?.let {
            Focus2Adapter(baseList)
        }
    }

    override fun lazyLoad() {
        reLoad()
    }

    /**
     * Clears the no-more-data flag and sets the page to 1, so a later load-more can fetch page 2
     * again.
     */
    private fun reLoad() {
        refreshLayout.setNoMoreData(false)
        CURRENT_PAGE = 1
        loadData()
    }


    override fun getLayoutId(): Int = R.layout.fragment_focus

    override fun initView() {
        loadsir = LoadServiceInit(refreshLayout) {
            refreshLayout.setNoMoreData(false)
            CURRENT_PAGE = 1
            reLoad()
        }

        refreshLayout.run {
            setOnRefreshListener {
                refreshLayout.setNoMoreData(false)
                CURRENT_PAGE = 1
                loadData()
            }
            setOnLoadMoreListener {
                // For example, lastPage 3 and CURRENT_PAGE 2 requests page 3; once CURRENT_PAGE is
                // 3, the footer shows no more data.
                if (CURRENT_PAGE < lastPage) {
                    CURRENT_PAGE++
                    loadData()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }

        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }


        mAdapter?.setNbOnItemClickListener { adapter, view, pos ->
            val item = adapter.getItem(pos) as CollegeCollectBean.DataBean
            // In edit mode a tap flips the item's choose flag; otherwise it opens the details
            // screen with the item's cid under "id".
            if (isEdit) {
                item.choose = !item.choose
                mAdapter!!.notifyItemChanged(pos)
            } else {
                val b = Bundle()
                b.putInt("id", item.cid)
                SchoolDetailsActivity.startSchoolDetailsActivity(context, b)
            }

        }

        hide_radius_none.setOnCheckedChangeListener(this)

        // Declared outside the click lambda so its value carries over between clicks.
        var lastClick: Long = 0
        //删除选中的收藏院校，1500毫秒内的重复点击忽略
        del.setOnClickListener {
            // differ is taken before lastClick is updated, so clicks at 1000 ms and 2000 ms give
            // 1000 and the second click is ignored.
            val differ = System.currentTimeMillis() - lastClick
            lastClick = System.currentTimeMillis()
            if (differ < 1500) return@setOnClickListener
            if (baseList.size > 0) {
                // Each chosen bean adds ",college_id", and substring(1) removes the leading comma:
                // ids 5 and 9 build ",5,9" and send "5,9". If none are chosen, nothing is sent.
                var delStr = ""
                val size = baseList.size
                for (i in 0 until size) {
                    if (baseList[i].choose) {
                        delStr = "$delStr,${baseList[i].college_id}"
                    }
                }
                if ("" == delStr) return@setOnClickListener
                deleteCollegeCollect(delStr.substring(1))
            } else {
                showToast(this@Focus2Fragment,"请选择")
            }

        }

    }

    /**
     * Sets every bean's choose flag to the box's state, then redraws all rows.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, allStatus: Boolean) {
        if (baseList.size > 0) {
            val size = baseList.size
            for (i in 0 until size) {
                baseList[i].choose = allStatus
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }



    @Subscribe
    fun getFocusChooseEventResult(mEvent: FocusChooseEvent) {
        // Edit mode shows the bottom bar. If the list has items, the flag is written to the first
        // bean and every row is redrawn.
        isEdit = mEvent.isEdit
        if (!isEdit) {
            btm_lay.visibility = View.GONE
        } else {
            btm_lay.visibility = View.VISIBLE
        }
        if (baseList.size > 0) {
            baseList[0].edit = isEdit
            mAdapter!!.notifyDataSetChanged()
        }
    }



    /**--------------------------------------------网络----------------------------------------**/

    private fun loadData() {
        val map = HashMap<String, Any?>()
        // CURRENT_PAGE is sent as "page", so refresh and load-more share this request.
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().myCollegeCollect(map, object : RetrofitObserver<BaseResponse<CollegeCollectBean>>(this@Focus2Fragment) {
            override fun onSuccess(response: BaseResponse<CollegeCollectBean>) {
                // Both indicators are closed because either gesture may have started the request.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadsir.showSuccess()
                mAdapter?.let {
                    // An empty first page shows the empty view and keeps the current list.
                    if (response.data.data.isNullOrEmpty() && CURRENT_PAGE == 1) {
                        loadsir.showCallback(EmptyCallback::class.java)
                        return
                    }
                    if (response.data.data.isNullOrEmpty() && CURRENT_PAGE <= 1) return
                    // Page 1 replaces the list and later pages are appended before the adapter is
                    // updated.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                        baseList = response.data.data as ArrayList<CollegeCollectBean.DataBean>
                    } else {
                        baseList.addAll(response.data.data!!)
                    }
                    mAdapter?.setList(baseList)
                    lastPage=response.data.last_page
                }

            }

            override fun onServiceError(response: BaseResponse<CollegeCollectBean>) {
                showToast(this@Focus2Fragment,response.msg)
                // Shows the server's message and the error view, whose retry runs reLoad.
                loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }

        })
    }

    //删除收藏的院校
    fun deleteCollegeCollect(focusIds:String) {
        // Each of the three callbacks dismisses this loading dialog.
        showLoading()
        val map = HashMap<String, Any?>()
        map["id"] = focusIds
        ApiServerResponse.getInstence().deleteCollegeCollect(map, object : RetrofitObserver<BaseResponse<Any>>(this@Focus2Fragment) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                dismissLoading()
                showToast(this@Focus2Fragment,response?.msg.toString())
                // Refetches from page 1 so that the deleted colleges leave the list.
                reLoad()
            }

            override fun onServiceError(response: BaseResponse<Any>?) {
                dismissLoading()
                showToast(this@Focus2Fragment,response?.msg.toString())
            }

            override fun onNetError(e: Throwable?) {
                dismissLoading()
                e?.let {
                    ExceptionHandle.handleException(e)
                }
            }

        })
    }
}
