/*
 * Shows one product's details and the shops that carry it, looked up by a goods_id passed in the
 * launching extras. initView reads the id and wires the list. initData sends one server request,
 * and its success callback fills the header views and hands the returned shops to the adapter.
 * Tapping a shop row opens ProductDetailsActivity for that row's goods_id, and a delivered
 * PrescriptionAdviceEvent closes the screen.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.SelShopGoodsBean
import com.prirerex.xiaoyi.event.PrescriptionAdviceEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.pharmacy.CheckMerchantAdapter
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class CheckMerchantActivity: BaseActivity() {

    /**
     * Stays 0 when the extras lack goods_id, because Bundle.getInt returns 0 for a missing key;
     * that 0 is then sent unchanged in the request.
     */
    private var goodsId=0
    private var baseList= arrayListOf<SelShopGoodsBean.ShopIdsBean>()
    /**
     * Built lazily around the initial empty baseList; server data reaches it later through setList
     * rather than by filling that first list.
     */
    private val mAdapter: CheckMerchantAdapter by lazy { CheckMerchantAdapter(baseList) }
    override fun initView() {

        intent?.extras?.let {
            goodsId =it.getInt("goods_id")
        }

        mTopBar?.let {
            it.setTitle("商品")
            it.addLeftBackImageButton().setOnClickListener { finish() }
        }
        findViewById<RecyclerView>(R.id.recycler).run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter.apply {
                setOnItemClickListener{
                        adapter, view, position ->
                    Bundle().run {
                        // Reads the baseList property at click time, so once loadData has swapped
                        // in the server list, position indexes that new list, matching what
                        // setList gave the adapter.
                        putInt("goods_id",baseList[position].goods_id)
                        startActivity(Intent(this@CheckMerchantActivity,ProductDetailsActivity::class.java).putExtras(this))
                    }
                }
            }
        }
        showLoading()
    }

    override fun start() {

    }

    override fun initData() {
        loadData()
    }

    private fun loadData(){
        showLoading()
        HashMap<String, Any>().run {
            put("goods_id",goodsId)
            // The request map carries only goods_id; the observer callbacks below run when the
            // request completes, after loadData has already returned.
            ApiServerResponse.getInstence().selShopGoods(this,object :
                RetrofitObserver<BaseResponse<SelShopGoodsBean>>(this@CheckMerchantActivity){
                override fun onSuccess(response: BaseResponse<SelShopGoodsBean>) {
                    dismissLoading()

                    findViewById<TextView>(R.id.name).text=response.data.goodsInfo.name
                    findViewById<TextView>(R.id.parm1).text=
                        "产品规格: ${response.data.goodsInfo.specification}"
                    findViewById<TextView>(R.id.parm2).text=
                        "批准文号: ${response.data.goodsInfo.approval_number}"
                    findViewById<TextView>(R.id.parm3).text=
                        "生产企业: ${response.data.goodsInfo.manufacturer}"

                    // is_checking == 1 takes precedence and goods_attr is then ignored; otherwise
                    // goods_attr "0", "1" or "2" picks a label, while null or any other value
                    // leaves the button's existing text unchanged.
                    if (response.data.goodsInfo.is_checking==1){
                        findViewById<QMUIRoundButton>(R.id.type).text="检查商品"

                    }else{
                        response.data.goodsInfo.goods_attr?.run {
                            when(this){
                                "0"->{
                                    findViewById<QMUIRoundButton>(R.id.type).text="非处方药"
                                }
                                "1"->{
                                    findViewById<QMUIRoundButton>(R.id.type).text="处方药"
                                }
                                "2"->{
                                    findViewById<QMUIRoundButton>(R.id.type).text="保健品"
                                }
                            }
                        }
                    }

                    GlideUtils.showImageView(this@CheckMerchantActivity,R.mipmap.ic_placeholder_1_1,
                        response.data.goodsInfo.thumbnailimage,
                        findViewById<QMUIRadiusImageView>(R.id.user_img))

                    // A null or empty shop_ids leaves the current list and adapter contents
                    // untouched, so a result with no shops never clears rows already shown; the
                    // cast assumes the parsed list is an ArrayList and throws ClassCastException
                    // for any other List type.
                    if (!response.data.shop_ids.isNullOrEmpty()){
                        baseList= response.data.shop_ids as ArrayList<SelShopGoodsBean.ShopIdsBean>
                        mAdapter.setList(baseList)
                    }
                }
                // Server-reported failure: only the response's msg is shown as a toast, and the
                // views and list keep whatever they held.
                override fun onServiceError(response: BaseResponse<SelShopGoodsBean>) {
                    showToast(this@CheckMerchantActivity,response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }

            })
        }
    }

    /**
     * RxBus handler: whenever a PrescriptionAdviceEvent reaches this activity, the screen closes
     * regardless of the event's contents.
     */
    @Subscribe
    fun prescriptionAdvice(event: PrescriptionAdviceEvent){
        finish()
    }
    override fun layoutId() = R.layout.activity_check_merchant

    companion object {

        /**
         * Does nothing when context is null; the bundle should carry an Int goods_id, otherwise
         * the opened screen requests id 0.
         */
        fun startCheckMerchantActivity(context:Context?,bundle:Bundle?){
            context?.run {
                startActivity(Intent(context,CheckMerchantActivity::class.java).putExtras(bundle))
            }
        }
    }
}
