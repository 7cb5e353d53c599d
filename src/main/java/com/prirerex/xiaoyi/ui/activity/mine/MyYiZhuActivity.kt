/*
 * Shows a list of advice records fetched by adviceUserlist in a RecyclerView, with a LoadSir
 * wrapper switching between the content, empty and error views. initView sets up the top bar,
 * turns off pull refresh and load more, and attaches the adapter; start then calls initData, which
 * calls loadData. A successful response replaces the contents of baseList, the same list that
 * backs the adapter. Tapping a row opens MyYiZhuDetailsActivity with that row's id and type 1.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.AdviceUserlistBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.ui.adapter.mine.MyYiZhuAdapter
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import kotlinx.android.synthetic.main.common_list_top10.*

/**
 * Describe: 医嘱页面
 */
class MyYiZhuActivity : BaseActivity() {

    // Backs mAdapter and is also read on item clicks, so it must hold the same rows, in the same
    // order, as the adapter shows.
    private var baseList: ArrayList<AdviceUserlistBean> = arrayListOf()
    private val mAdapter: MyYiZhuAdapter by lazy { MyYiZhuAdapter(baseList) }
    private var recordId: Int = 0
    private var title: String = ""
    private lateinit var loadsir: LoadService<Any>
    private var isResume: Boolean = false
    private var rightButton: QMUIAlphaImageButton? = null

    override fun initView() {
        // This must run before any request, because every result callback uses the lateinit
        // loadsir. The block passed here reruns initData.
        loadsir = LoadServiceInit(refreshLayout) {
            initData()
        }
        intent.extras
        mTopBar.setTitle("问诊报告")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        // position indexes baseList directly. That works because onSuccess refills baseList before
        // handing it to setList.
        mAdapter.setNbOnItemClickListener { adapter, view, position ->
            isResume = true
            startActivity(
                Intent(
                    this@MyYiZhuActivity,
                    MyYiZhuDetailsActivity::class.java
                ).putExtra("id", baseList[position].id).putExtra("type", 1)
            )
        }

    }

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        ApiServerResponse.getInstence().adviceUserlist(object : RetrofitObserver<BaseResponse<List<AdviceUserlistBean>>>(this@MyYiZhuActivity) {
            override fun onSuccess(response: BaseResponse<List<AdviceUserlistBean>>) {
                mAdapter.apply {
                    // Null or empty data shows the empty view and leaves both baseList and the
                    // adapter unchanged.
                    if (response.data.isNullOrEmpty()) {
                        loadsir.showCallback(EmptyCallback::class.java)
                    } else {
                        loadsir.showSuccess()
                        // Clearing before addAll makes a repeated load replace the rows instead of
                        // appending to them.
                        baseList.clear()
                        baseList.addAll(response.data)
                        setList(baseList)
                    }
                }
            }

            override fun onServiceError(response: BaseResponse<List<AdviceUserlistBean>>) {
                loadsir.showCallback(ErrorCallback::class.java)
            }

            // The failure is logged, the error view is shown, and the throwable is then passed to
            // ExceptionHandle.
            override fun onNetError(e: Throwable) {
                LogUtils.e(e.message)
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun layoutId() = R.layout.common_list_top10

}
