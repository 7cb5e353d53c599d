/*
 * Shows the paginated comments for one product, whose id arrives in the launching Intent's extras
 * under "goods_id". initView reads that id, wires the load-state wrapper, list and refresh layout,
 * and initData then requests the page held in CURRENT_PAGE. Refresh and the load-state retry both
 * reset CURRENT_PAGE to 1 before calling initData, while load-more increments it until it reaches
 * lastPage from the latest response. Successful responses either replace or extend baseList and
 * push it into the adapter; failures switch the wrapper to its error view.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GoodsCommentBean
import com.prirerex.xiaoyi.bean.GoodsCommentsBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.pharmacy.ProductEvaluateAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_discuss_list.*

class ProDiscussListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener{
    override fun layoutId()= R.layout.activity_discuss_list

    companion object {
        /**
         * Does nothing when context is null; the bundle should carry "goods_id" for initData to
         * proceed.
         */
        fun startProDiscussListActivity(context: Context?, bundle: Bundle) {
            if (context != null) {
                context.startActivity(
                    Intent(context, ProDiscussListActivity::class.java).putExtras(
                        bundle
                    )
                )
            }
        }
    }

    // Stays null only when the Intent has no extras; Bundle.getInt returns 0 for a missing key.
    private var goodsId: Int? = null
    private lateinit var loadsir : LoadService<Any>
    private var baseList = arrayListOf<GoodsCommentBean>()
    // Created on first use with the list baseList held at that moment; later pages reach it
    // through setList.
    private val mAdapter: ProductEvaluateAdapter by lazy { ProductEvaluateAdapter(baseList) }
    // Stays 0 until a response arrives, so a load-more before then ends with no more data.
    private var lastPage:Int = 0
    override fun start() {

    }

    override fun initView() {
        val bundle = intent.extras
        bundle?.let {
            goodsId = it.getInt("goods_id")
        }

        // Same reset as onRefresh: clear the no-more-data flag, return to page 1, reload.
        loadsir = discuss_srl.LoadServiceInit {
            discuss_srl?.setNoMoreData(false)
            CURRENT_PAGE = 1
            initData()
        }
        mTopBar.setTitle("商品评价")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        discuss_rv.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // 设置adapter
            adapter = mAdapter
            mAdapter.setOnItemClickListener { _, _, _ ->
            }

        }
        discuss_srl.setOnLoadMoreListener(this)
        discuss_srl.setOnRefreshListener(this)

    }

    override fun initData() {
        val params = HashMap<String,Any?>()
        // Without an id the request would be meaningless, so the screen closes instead.
        if (goodsId == null) {
            showToast(this, "商品评价获取失败")
            finish()
            return
        }

        params["goods_id"] = goodsId
        params["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getGoodsComment(params,object :RetrofitObserver<BaseResponse<GoodsCommentsBean>>(this){
            override fun onSuccess(response: BaseResponse<GoodsCommentsBean>) {
                discuss_srl?.finishRefresh()
                discuss_srl?.finishLoadMore()


                // Marked successful first, so an empty first page can still switch to the empty
                // view below.
                loadsir.showSuccess()
                mAdapter?.let { it.apply {
                    // return@let leaves only this block; the refresh and load-more indicators were
                    // already finished above.
                    if ((response.data.data.isNullOrEmpty()) && CURRENT_PAGE == 1){
                        loadsir.showCallback(EmptyCallback::class.java)
                        return@let
                    }
                    // pages after the first are applied even when they come back empty
                    val result = response.data.data?.isNotEmpty() == true || CURRENT_PAGE > 1
                    when {
                        result -> {
                            if (CURRENT_PAGE == 1 ){
                                baseList.clear()
                                // On page 1 baseList becomes the response's own list, so later
                                // pages append to that list.
                                baseList = response.data.data as ArrayList<GoodsCommentBean>
                            }else{
                                baseList.addAll(response.data.data!!)
                            }

                            setList(baseList)
                            // Recorded after every applied page so onLoadMore knows where paging
                            // stops.
                            lastPage = response.data.last_page
                        }
                        else -> {
                            return@let
                        }
                    }
                } }


            }

            override fun onServiceError(response: BaseResponse<GoodsCommentsBean>) {
                showToast(this@ProDiscussListActivity,response.msg)
                dismissLoading()
                // The error view replaces the content even when an earlier page was already shown.
                loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)

            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        discuss_srl?.setNoMoreData(false)
        CURRENT_PAGE = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Example: with lastPage 3, pages 2 and 3 are requested; at CURRENT_PAGE 3 the layout is
        // told there is no more data.
        if (CURRENT_PAGE < lastPage)
        { CURRENT_PAGE++
            initData()
        }else{
            discuss_srl?.finishLoadMoreWithNoMoreData()
        }
    }


}
