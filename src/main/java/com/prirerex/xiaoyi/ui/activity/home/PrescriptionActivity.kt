/*
 * Shows the user's paged prescription applications from getUserPrescriptionList, with
 * pull-to-refresh, load-more and LoadSir empty and error views. Here initData is the loader
 * itself: refresh, retry and load-more set CURRENT_PAGE and then call it, while start() does
 * nothing. Results collect in baseList, which MsgPrescriptionAdapter displays. lastPage, taken
 * from each non-empty response, bounds load-more. Tapping a row opens PrescriptionAdviceActivity
 * with type 1 and that row's id.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.MsgUserPrescriptionListBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.pharmacy.PrescriptionAdviceActivity
import com.prirerex.xiaoyi.ui.adapter.MsgPrescriptionAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_consulting.*

class PrescriptionActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.fragment_consulting;
    }

    override fun initView() {
        // Retry does the reset inline because start() is empty here: it clears no-more-data,
        // returns to page 1 and refetches.
        loadsir = LoadServiceInit(fragment_consulting_srl) {
            fragment_consulting_srl?.setNoMoreData(false)
            CURRENT_PAGE = 1
            initData()
        }
        mTopBar.setTitle("处方申请")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        fragment_consulting_srl.setOnRefreshListener {
            fragment_consulting_srl?.setNoMoreData(false)
            CURRENT_PAGE = 1
            initData()
        }
        fragment_consulting_srl.setOnLoadMoreListener {
            // Pages advance only while CURRENT_PAGE is below lastPage. lastPage is still 0 before
            // the first non-empty response, so load-more stops at once until then.
            if (CURRENT_PAGE < lastPage) {
                CURRENT_PAGE++
                initData()
            } else {
                fragment_consulting_srl?.finishLoadMoreWithNoMoreData()
            }
        }
        fragment_consulting_rv.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(fragment_consulting_rv.context)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = baseList.get(position)
            startActivity(Intent(this, PrescriptionAdviceActivity::class.java).putExtra("type", 1).putExtra("id", bean.id))
        }
    }

    // Sends the current CURRENT_PAGE as the page parameter, so callers must set the page before
    // calling.
    override fun initData() {
        var map = mutableMapOf<String, Any>()
        map.put("page", CURRENT_PAGE)
        ApiServerResponse.getInstence().getUserPrescriptionList(map, object :
            RetrofitObserver<BaseResponse<MsgUserPrescriptionListBean>>(this) {
            override fun onSuccess(response: BaseResponse<MsgUserPrescriptionListBean>) {
                dismissRefresh(fragment_consulting_srl)
                loadsir.showSuccess()
                mAdapter?.let { adapter ->
                    if (response.data.data.isNullOrEmpty() && CURRENT_PAGE == 1) {
                        loadsir.showCallback(EmptyCallback::class.java)
                    } else if (response.data.data.isNullOrEmpty() && CURRENT_PAGE > 1) {

                    } else {
                        // Page 1 swaps in the response list, and later pages append to it. For
                        // example, 10 rows plus a 10-row page 2 gives 20 rows in the adapter.
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                            baseList = response.data.data as ArrayList<MsgUserPrescriptionListBean.DataBean>
                        } else {
                            baseList.addAll(response.data.data!!)
                        }
                        adapter.setList(baseList)
                        // lastPage is updated only by non-empty pages and bounds load-more.
                        lastPage = response.data.last_page
                    }

                }
            }

            // Service errors toast the server message and show the error view, leaving
            // CURRENT_PAGE as it was set.
            override fun onServiceError(response: BaseResponse<MsgUserPrescriptionListBean>) {
                dismissRefresh(fragment_consulting_srl)
                showToast(this@PrescriptionActivity, response.msg)
                loadsir.showCallback(ErrorCallback::class.java)
            }

            // Network errors show the error view and are then passed to ExceptionHandle.
            override fun onNetError(e: Throwable) {
                dismissRefresh(fragment_consulting_srl)
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }

        })
    }

    // Left empty because refresh, retry and load-more reset the page and load directly.
    override fun start() {
    }

    // Created on first access with the baseList held at that moment.
    private val mAdapter: MsgPrescriptionAdapter by lazy {
        MsgPrescriptionAdapter(
            baseList
        )
    }
    private var baseList = arrayListOf<MsgUserPrescriptionListBean.DataBean>()
    private var lastPage = 0
    // Assigned in initView, and every response callback uses it.
    private lateinit var loadsir: LoadService<Any>

}
