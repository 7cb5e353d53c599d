/*
 * Shows the user's followed doctors as a paged pull-to-refresh list and lets them select and
 * remove entries. Each load asks ApiServerResponse for the page in CURRENT_PAGE. Page 1 replaces
 * baseList and later pages are appended to it, then the adapter is given the list and lastPage is
 * stored for load-more. A FocusChooseEvent switches edit mode: row taps then toggle a choose flag
 * instead of opening the doctor's details, and the bottom bar with select-all and delete is shown.
 * Deleting sends the chosen doctor ids and then reloads from page 1.
 */
package com.prirerex.xiaoyi.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.setSafeListener
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.DoctorCollectBean
import com.prirerex.xiaoyi.event.FocusChooseEvent
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.mine.Focus3Adapter
import com.hwangjr.rxbus.annotation.Subscribe
import com.kingja.loadsir.core.LoadService

import kotlinx.android.synthetic.main.fragment_focus.*

import java.util.HashMap

/**
 * 我的关注 - 医生
 */
class Focus3Fragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {

    /**
     * Set only by getFocusChooseEventResult; decides whether a row tap selects the row or opens
     * details.
     */
    private var isEdit: Boolean = false

    companion object {
        /**
         * The type goes into the field directly, while the attached Bundle stays empty.
         */
        fun setInstance(type: Int): Focus3Fragment {
            val fragment = Focus3Fragment()
            fragment.arguments = Bundle()
            fragment.type = type
            return fragment
        }
    }

    private var type: Int = 0
    private lateinit var loadsir: LoadService<Any>
    private var orderType = 0
    /**
     * Highest page the server reported; 0 until the first successful load, so load-more stops
     * until then.
     */
    private var lastPage: Int = 0
    private var isResume: Boolean = false

    var baseList = arrayListOf<DoctorCollectBean.DataBean>()
    /**
     * Null when the fragment has no activity at first access; every ?. use then does nothing.
     */
    private val mAdapter: Focus3Adapter? by lazy {
        activity?.let {
            Focus3Adapter(baseList)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_focus
    }

    override fun lazyLoad() {
        reLoad()
    }


    /**
     * Resets paging and the no-more-data state so a full reload starts again from page 1.
     */
    private fun reLoad() {
        refreshLayout.setNoMoreData(false);
        CURRENT_PAGE = 1
        loadData()
    }

    override fun initView() {
        // The retry action of the load-status view runs the same reload as after a delete.
        loadsir = LoadServiceInit(refreshLayout) {
            //点击重试
            refreshLayout.setNoMoreData(false)
            CURRENT_PAGE = 1
            reLoad()

        }
        refreshLayout.setOnRefreshListener {
            refreshLayout.setNoMoreData(false);
            //下拉刷新
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            //上拉加载更多
            if (CURRENT_PAGE < lastPage) {
                ++CURRENT_PAGE
                loadData()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()//设置之后，将不会再触发加载事件
            }
        }

        with(recycler) {
            setHasFixedSize(true);
            isNestedScrollingEnabled = false;
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }


        mAdapter?.setNbOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as DoctorCollectBean.DataBean
            // In edit mode only the tapped row's flag flips and only that row is redrawn.
            if (isEdit) {
                bean.choose = !(bean.choose)
                mAdapter!!.notifyItemChanged(position);
            } else {
                val bundle = Bundle()
                bundle.putInt("id", bean.doctor_id)
                DoctorDetailsActivity.startDoctorDetailsActivity(context, bundle);
            }
        }
        hide_radius_none.setOnCheckedChangeListener(this)

        del.setSafeListener {
            // Example: if the chosen ids are 3 and 7, the loop builds ",3,7" and substring(1)
            // sends "3,7". If nothing is chosen, no request is made.
            if (baseList.size > 0) {
                val size = baseList!!.size
                var deleteIds = "";
                for (i in 0 until size) {
                    if (baseList!![i].choose) {
                        deleteIds = "${deleteIds},${baseList!![i].doctor_id}";
                    }
                }
                if ("" != deleteIds) {
                    deleteIds = deleteIds.substring(1);
                    deleteDoctorsCollect(deleteIds)
                }
            } else {
                showToast(this, "请选择")
            }
        }

    }

    //全选按钮监听
    override fun onCheckedChanged(buttonView: CompoundButton?, allStatus: Boolean) {
        // Select-all copies the check state onto every loaded row, so rows loaded later keep their
        // own flag.
        if (baseList.size > 0) {
            val size = baseList!!.size
            for (i in 0 until size) {
                baseList!![i].choose = allStatus;
            }
            mAdapter!!.notifyDataSetChanged();
        }
    }

    /**
     * Delivered through RxBus. The bottom bar's visibility follows the edit mode.
     */
    @Subscribe
    fun getFocusChooseEventResult(event: FocusChooseEvent) {
        this.isEdit = event.isEdit
        if (!this.isEdit) {
            btm_lay.visibility = View.GONE
        } else {
            btm_lay.visibility = View.VISIBLE
        }
        if (baseList.size > 0) {
            // Only the first row carries the flag. With an empty list nothing is marked, so
            // loadData sets it again when page 1 arrives.
            baseList!![0].edit = this.isEdit
            mAdapter!!.notifyDataSetChanged();
        }
    }

    private fun loadData() {
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence()
            .myDoctorsCollect(map, object : RetrofitObserver<BaseResponse<DoctorCollectBean>>(this) {
                // Refresh and load-more indicators are finished and the content is shown before
                // the result is checked, so an empty page 1 then swaps to the empty view.
                override fun onSuccess(response: BaseResponse<DoctorCollectBean>) {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    loadsir.showSuccess()
                    mAdapter?.run {
                        if ((response.data?.data.isNullOrEmpty()) && CURRENT_PAGE == 1) {
                            loadsir.showCallback(EmptyCallback::class.java)
                            // run is inline, so this return leaves onSuccess and skips setList and
                            // the lastPage update.
                            return
                        }

                        // An empty later page passes through: nothing is appended and the current
                        // list is handed to the adapter again.
                        if (response.data?.data == null || response.data?.data!!.isEmpty()) {
                            if (CURRENT_PAGE <= 1) {
                                return
                            }
                        }
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                            // baseList now points at the response's own list. The cast requires
                            // the parsed data to be an ArrayList.
                            baseList = response.data!!.data as ArrayList<DoctorCollectBean.DataBean>
                            // The new first item carries the edit flag, so the rows keep the
                            // current mode.
                            baseList[0].edit = isEdit
                        } else {
                            baseList.addAll(response.data?.data.orEmpty())
                        }
                        setList(baseList)
                        lastPage = response.data.last_page
                    }
                }

                // A server-side failure shows its message and the error view; the retry action
                // there reloads page 1.
                override fun onServiceError(response: BaseResponse<DoctorCollectBean>) {
                    showToast(this@Focus3Fragment, response.msg)
                    loadsir.showCallback(ErrorCallback::class.java)
                }

                override fun onNetError(e: Throwable) {
                    loadsir.showCallback(ErrorCallback::class.java)
                    ExceptionHandle.handleException(e)
                }
            })
    }



    /**
     * focusIds is the comma-joined list built by the delete button. The loading dialog is
     * dismissed on every outcome.
     */
    fun deleteDoctorsCollect(focusIds: String) {
        showLoading()
        val queryMap = HashMap<String, Any>()
        queryMap["id"] = focusIds
        ApiServerResponse.getInstence()
            .deleteDoctorsCollect(queryMap,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onServiceError(response: BaseResponse<Any>?) {
                        dismissLoading()
                        showToast(this@Focus3Fragment, response?.msg.toString())

                    }

                    override fun onSuccess(data: BaseResponse<Any>?) {
                        dismissLoading()
                        showToast(this@Focus3Fragment, data?.msg.toString())
                        // After a delete the list is fetched again from page 1, which also
                        // recomputes lastPage.
                        reLoad()
                    }

                    override fun onNetError(e: Throwable?) {
                        dismissLoading()
                        e?.apply {
                            ExceptionHandle.handleException(this)
                        }
                    }
                })

    }


}
