/*
 * Shows a paged list of order records filtered by one status, loaded through orderCheckingUserList
 * and shown by CheckAdapter. initView must run before any load: it reads the status type, wires
 * the LoadService that swaps in empty or error views, and sets the refresh and load-more
 * listeners. Every request goes through loadData, which sends the status and CURRENT_PAGE;
 * onSuccess replaces rows on page 1, appends them on later pages and stores last_page to stop
 * load-more. Tapping a row opens MyCheckDetailsActivity, and becoming visible again after a first
 * load restarts from page 1.
 */
package com.prirerex.xiaoyi.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.OrderCheckingUserListBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.mine.MyCheckDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.mine.CheckAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.common_list_top10.view.*

class CheckFragment : BaseFragment()  {

    private lateinit var loadsir: LoadService<Any>
    // Last page number reported by the server; load-more advances only while CURRENT_PAGE is below
    // it, so with lastPage 3 pages 2 and 3 load and the next pull ends with no more data.
    private var lastPage = 0
    // Status filter: 0 sends no "status" parameter, any other value is sent as "status".
    private var type = 0
    private var isResume = false
    private var orderType = 0


    private var baseList = arrayListOf<OrderCheckingUserListBean.DataBean>()
    // Built on first access; it is null if no activity is attached at that moment.
    private val mAdapter: CheckAdapter? by lazy{
        if (activity!=null) {
            CheckAdapter(baseList)
        }
        else null
    }


    override fun lazyLoad() {
        reLoad()
    }

    // Clears the no-more-data flag so load-more works again after an earlier list ran out, then
    // restarts at page 1.
    private fun reLoad() {
        view!!.refreshLayout.setNoMoreData(false)
        CURRENT_PAGE = 1
        loadData()
    }

    override fun getLayoutId(): Int= R.layout.common_list_top10

    override fun initView() {
        type = arguments!!.getInt("type")
        // The lambda runs when the user retries from the error view, reloading page 1.
        loadsir = LoadServiceInit(view!!.refreshLayout) {
            lazyLoad()
        }

        view!!.refreshLayout.run {
            setOnRefreshListener {
                view!!.refreshLayout.setNoMoreData(false)
                CURRENT_PAGE = 1
                loadData()
            }

            setOnLoadMoreListener {
                if (CURRENT_PAGE < lastPage) {
                    CURRENT_PAGE += 1
                    loadData()
                } else view!!.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        view!!.recycler.run{
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // The clicked row's id goes to the details screen as "order_id".
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            isResume=true
            val bean = (adapter.getItem(position) as OrderCheckingUserListBean.DataBean)
            startActivity(Intent(context, MyCheckDetailsActivity::class.java).putExtras(Bundle().apply {
                putInt("order_id",bean.id)
            }) )
        }

    }

    private fun loadData() {
        val map = hashMapOf<String,Any>()
        if(type != 0) map["status"]=type
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().orderCheckingUserList(
            map,
            object : RetrofitObserver<BaseResponse<OrderCheckingUserListBean>>(this) {

                override fun onSuccess(response: BaseResponse<OrderCheckingUserListBean>) {
                    // Both finish calls run whichever gesture started the request, and showSuccess
                    // clears any earlier empty or error view before the branch below may show the
                    // empty view again.
                    view!!.refreshLayout.finishRefresh()
                    view!!.refreshLayout.finishLoadMore()
                    loadsir.showSuccess()
                    mAdapter?.run {
                        when {
                            // An empty first page shows EmptyCallback and returns before lastPage
                            // is set.
                            response.data.data.isNullOrEmpty() && CURRENT_PAGE==1 -> {
                                loadsir.showCallback(EmptyCallback::class.java)
                                return
                            }
                            response.data.data.isNullOrEmpty() && CURRENT_PAGE <= 1 -> return
                            else -> {
                                // Page 1 takes the response list itself as baseList, dropping
                                // earlier rows; later pages append, so 10 rows on page 1 plus 10
                                // on page 2 give 20.
                                if (CURRENT_PAGE==1){
                                    baseList.clear()
                                    baseList = response.data.data as ArrayList<OrderCheckingUserListBean.DataBean>
                                }
                                else{
                                    // An empty or null later page also lands here and appends
                                    // nothing.
                                    baseList.addAll(response.data.data.orEmpty())
                                }
                                this.setList(baseList)
                                lastPage = response.data.last_page
                            }
                        }
                    }
                }

                // A server-side error shows the response message, then the error view.
                override fun onServiceError(response: BaseResponse<OrderCheckingUserListBean>) {
                    this@CheckFragment.showToast(
                        response.msg
                    )
                    dismissLoading()
                    loadsir.showCallback(ErrorCallback::class.java)
                }

                // A network failure shows the error view and passes the throwable to
                // ExceptionHandle.
                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    loadsir.showCallback(ErrorCallback::class.java)
                    ExceptionHandle.handleException(e)
                }

            }
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // hasLoadData and isViewPrepare stop a reload before the view exists or before the first
        // load has run.
        if (isVisibleToUser && hasLoadData && isViewPrepare) {
            Log.d("OrderFragment", "isVisibleToUser"+type)
            reLoad()
        }
    }
    companion object {
        /**
         * Returns a new fragment for the given status type.
         */
        fun setInstance(type:Int):CheckFragment{
            return CheckFragment().run {
                // type is kept in the arguments as well, so a fragment recreated from saved state
                // reads it back in initView.
                arguments = Bundle().apply { putInt("type", type) }
                this.type = type
                this
            }
        }
    }


}
