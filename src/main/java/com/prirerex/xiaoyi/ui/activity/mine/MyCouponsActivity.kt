/*
 * Lists coupons and lets the user claim one or jump to its product. loadData fetches the coupon
 * list into baseList, which is the list the lazily built adapter was constructed with. A LoadSir
 * service over the refresh layout shows the loading, empty, error or content page. Tapping a row's
 * label_1 view calls getCoupons with that row's position. For an already claimed coupon it opens
 * the product details page; otherwise it posts a claim request and marks the row claimed on
 * success. When a PrescriptionAdviceEvent is delivered, the screen closes.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetCouponList
import com.prirerex.xiaoyi.event.PrescriptionAdviceEvent
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.pharmacy.ProductDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.mine.MyCouponsAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.common_list_top10.*

class MyCouponsActivity : BaseActivity() {
    // Backing list shared by loadData and getCoupons. getCoupons indexes it by adapter position,
    // so its order must match the rows the adapter shows.
    var baseList = ArrayList<GetCouponList.ListBean>()
    val mAdapter: MyCouponsAdapter by lazy { MyCouponsAdapter(baseList) }
    private lateinit var loadsir: LoadService<*>
    override fun initView() {
        // The lambda calls initData, which shows the loading page before requesting again.
        loadsir = LoadServiceInit(refreshLayout) { initData() }
        var extras = intent.extras
        mTopBar.setTitle("优惠券")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Pull-to-refresh and load-more are both off, so nothing in this class moves CURRENT_PAGE
        // past 1.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(recycler.context)
        recycler.layoutManager = layoutManager
        recycler.adapter = mAdapter
        // Registers label_1 for child clicks; without this call the listener below receives no
        // taps for that view.
        mAdapter.addChildClickViewIds(R.id.label_1)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.label_1 -> getCoupons(position)
                }
            }
        })
    }

    override fun start() {
        // Resets paging so that the next successful reply replaces baseList instead of appending
        // to it.
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        loadsir.showCallback(LoadingCallback::class.java)
        loadData()
    }

    private fun loadData() {
        ApiServerResponse.getInstence().getCouponList(
            object : RetrofitObserver<BaseResponse<GetCouponList>>(this) {
                override fun onSuccess(response: BaseResponse<GetCouponList>) {
                    loadsir.showSuccess()
                    var mList = response.data.list!!
                    // An empty reply gives the empty page only on the first page; on later pages
                    // it would append nothing. Example: page 1 with three coupons clears baseList,
                    // adds the three, and hands the list to the adapter.
                    if (mList.isEmpty() && CURRENT_PAGE <= 1) {
                        loadsir.showCallback(EmptyCallback::class.java)
                    } else {
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                        }
                        baseList.addAll(response.data.list!!)
                        mAdapter.setList(baseList)
                    }
                }

                override fun onServiceError(response: BaseResponse<GetCouponList>) {
                    loadsir.showCallback(ErrorCallback::class.java)
                    showToast(this@MyCouponsActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    loadsir.showCallback(ErrorCallback::class.java)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    private fun getCoupons(position: Int) {
        // is_receive == 1 marks a claimed coupon. Tapping it opens ProductDetailsActivity with
        // goods_id passed through Integer.valueOf. Otherwise the tap sends coupon_id to the claim
        // endpoint.
        if (baseList[position].is_receive == 1) {
            var bundle = Bundle()
            bundle.putInt("goods_id", Integer.valueOf(baseList[position].goods_id))
            startActivity(
                Intent(this@MyCouponsActivity, ProductDetailsActivity::class.java)
                    .putExtras(bundle)
            )
        } else {//领取优惠券接口
            val params = HashMap<String, Any>()
            params["coupon_id"] = baseList[position].id
            ApiServerResponse.getInstence().addCouponList(params,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // Only the local row is updated, not reloaded from the server, so the next
                        // tap on this row takes the product-details branch.
                        baseList[position].is_receive = 1
                        mAdapter.notifyDataSetChanged()
                        showToast(this@MyCouponsActivity,"领取优惠券成功")
                    }

                    // On failure the row keeps its is_receive value, so the user can tap again to
                    // retry the claim.
                    override fun onServiceError(response: BaseResponse<Any>) {
                        showToast(this@MyCouponsActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
        }
    }

    // RxBus subscriber: any delivered PrescriptionAdviceEvent finishes this screen, whatever the
    // event contains.
    @Subscribe
    fun prescriptionAdvice(event: PrescriptionAdviceEvent) {
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

}
