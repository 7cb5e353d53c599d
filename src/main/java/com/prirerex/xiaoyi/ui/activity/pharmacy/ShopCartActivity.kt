/*
 * Shows the shopping cart fetched from the server for the cart type held in myType, as a list of
 * shops each holding goods, and lets the user tick goods, change quantities, delete them or go on
 * to ordering. Selection is kept to one shop at a time: ticking a shop or goods clears every other
 * shop, and select-all is refused when more than one shop is listed. baseList is the shared state:
 * adapter callbacks flip isSelect flags on it, priceCalculation sums the ticked goods into the
 * total label, and getGoodsId turns the same flags into the id string sent for ordering or
 * deletion. Server calls change the list only after success, and deletion reloads the whole cart
 * through initData.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.adapter.pharmacy.GetShopCartBean
import com.prirerex.xiaoyi.ui.adapter.pharmacy.ShopCartAdapter
import com.prirerex.xiaoyi.utils.BigDecimalUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.text.DecimalFormat
import java.util.HashMap

class ShopCartActivity : BaseActivity(), View.OnClickListener {
    /**
     * Manage mode: when true the bottom button deletes the ticked goods instead of submitting an
     * order, and the total is hidden.
     */
    private var isEdit = false

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mTopBar.setTitle("订单提交")
        mTopBar.addLeftBackImageButton()
                .setOnClickListener { finish() }

        rightBt = mTopBar.addRightTextButton("管理", R.id.right)
        // Both branches clear every selection, untick the bottom select-all box and reset the
        // total to 0, so nothing ticked in one mode carries over into the other.
        rightBt?.setOnClickListener(View.OnClickListener {
            if (!isEdit) {
                isEdit = true
                rightBt?.setText("完成")
                findViewById<TextView>(R.id.exchange).text = "删除"
                findViewById<TextView>(R.id.allPrice).visibility = View.GONE
                goodsInitialize(false)
                findViewById<CheckBox>(R.id.hide_radius_none).isChecked = false
                findViewById<TextView>(R.id.allPrice).text = "合计:￥0"
            }else {
                isEdit = false
                rightBt?.setText("管理")
                findViewById<TextView>(R.id.exchange).text = "提交订单"
                findViewById<TextView>(R.id.allPrice).visibility = View.VISIBLE
                goodsInitialize(false)
                findViewById<CheckBox>(R.id.hide_radius_none).isChecked = false
                findViewById<TextView>(R.id.allPrice).text = "合计:￥0"
            }
            mAdapter.notifyDataSetChanged()
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        // Pull-to-refresh reloads the cart for the current myType; load-more is off and initData
        // sends no paging values.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initData()
        }
        findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.apply {
            addChildClickViewIds(R.id.hide_radius_none)

            // The same id marks the per-shop checkbox inside each row and the bottom select-all
            // box; here it is the shop checkbox of the row at position.
            setOnItemChildClickListener { adapter, view, position ->
                if (R.id.hide_radius_none == view.id) {
                    // Toggles the shop, copies its new state to its goods and clears every other
                    // shop with its goods. Example: with shops A and B where B has goods ticked,
                    // ticking A ticks all of A's goods and unticks B entirely.
                    baseList[position].isSelect = !baseList[position].isSelect
                    val shopSelect = baseList[position].isSelect
                    val shopId = baseList[position].shop_id
                    baseList.forEach {
                        if (shopId == it.shop_id) {
                            baseList[position].goods.forEach { it ->
                                it.isSelect = shopSelect
                            }
                        } else {
                            it.isSelect = false
                            it.goods.forEach { it ->
                                it.isSelect = false
                            }
                        }
                    }
                    mAdapter.setList(baseList)
                    findViewById<TextView>(R.id.allPrice).text = "合计:￥${priceCalculation()}"
                }
            }
        }
        mAdapter.setShopCartAdapterClick(object : ShopCartAdapter.ShopCartItemClick {
            // level1 and level2 are the shop and goods positions in baseList; number is the new
            // quantity, written locally only once the server accepts it.
            override fun upData(level1: Int, level2: Int, number: Int, sku_id: Int, goods_id: Int, buys_num: String, type: Int) {
                LogUtils.e("${level1}${level2}")
                updateCartNum(level1, level2, number, sku_id, goods_id, buys_num, type)
            }

            // Other shops are cleared first, so ticking goods from a second shop drops the first
            // shop's choices, then the goods at level2 is toggled.
            override fun itemSelect(position: Int, level2: Int) {
                val shopId = baseList[position].shop_id
                baseList.forEach {
                    if (shopId != it.shop_id) {
                        it.isSelect = false
                        it.goods.forEach { it ->
                            it.isSelect = false
                        }
                    }
                }
                baseList[position].goods.let {
                    it[level2].isSelect = !it[level2].isSelect
                    // The shop box follows its goods: it is ticked only when every goods of the
                    // shop is ticked. Example: with two of three goods ticked, ticking the third
                    // ticks the shop; unticking any one unticks it.
                    var isSelect = true
                    it.forEach { goods ->
                        if (!goods.isSelect){
                            isSelect = false
                        }
                    }
                    baseList[position].isSelect = isSelect
                }
                mAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.allPrice).text = "合计:￥${priceCalculation()}"
            }
        })
        findViewById<CheckBox>(R.id.hide_radius_none).setOnClickListener(this)
        findViewById<TextView>(R.id.exchange).setOnClickListener(this)
        // Switching cart type reloads from the server; onSuccess clears the list first, so entries
        // of the old type do not remain.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_1 -> {
                        myType = "1"
                        initData()
                    }
                    R.id.rb_2 -> {
                        myType = "2"
                        initData()
                    }
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.exchange -> {
                // Deleting and ordering both need at least one ticked goods.
                if (aSelected()) {
                    if (myType == "1") {
                        if (isEdit) {
                            delGoods()
                        } else {
                            // Type 1 orders also carry buys_type 2 and is_checking 1; type 2
                            // orders send is_checking 2 and no buys_type. sku_ids is the
                            // comma-joined string from getGoodsId.
                            val intent = Intent(this, OrderActivity::class.java)
                            intent.putExtra("type", myType.toInt())
                            intent.putExtra("sku_ids", getGoodsId())
                            intent.putExtra("buys_type",2)
                            intent.putExtra("is_checking", 1)
                            startActivity(intent)
                        }
                    }else{
                        if (isEdit) {
                            delGoods()
                        } else {
                            val intent = Intent(this, OrderActivity::class.java)
                            intent.putExtra("type", myType.toInt())
                            intent.putExtra("sku_ids", getGoodsId())
                            intent.putExtra("is_checking", 2)
                            startActivity(intent)
                        }
                    }
                } else {
                    ToastUtils.showShort("至少选中一个商品")
                }
            }
            R.id.hide_radius_none -> {
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state applied to every shop and goods. With two or more shops the tick is
                // undone and a toast is shown.
                if (isSingleShop()){
                    goodsInitialize(findViewById<CheckBox>(R.id.hide_radius_none).isChecked)
                    findViewById<TextView>(R.id.allPrice).text = "合计:￥${priceCalculation()}"
                }else{
                    findViewById<CheckBox>(R.id.hide_radius_none).isChecked = false
                    showToast(this,"商铺不同无法全选")
                }
            }
        }
    }

    /**
     * Sets one flag on every shop and all its goods and redraws; callers update the total label
     * themselves.
     */
    private fun goodsInitialize(select: Boolean) {
        baseList.forEach {
            it.isSelect = select
            it.goods.forEach { it ->
                it.isSelect = select
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Joins the ids of ticked goods in list order, shop by shop, with a comma after each except
     * when that goods is the last goods of the last shop. Example: ticked ids 7 and 9 where 9 is
     * last overall give "7,9"; nothing ticked gives an empty string.
     */
    private fun getGoodsId(): String {
        val stringBuilder = StringBuilder()
        baseList.forEachIndexed { index1, bean ->
            bean.goods.forEachIndexed { index2, it ->
                if (it.isSelect) {
                    if (index1 + 1 == baseList.size && index2 + 1 == baseList[index1].goods.size) {
                        stringBuilder.append(it.id.toString())
                    } else {
                        stringBuilder.append(it.id.toString())
                        stringBuilder.append(",")
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Adds all_price of every ticked goods as doubles and formats with decimalFormat. Example:
     * 12.5 and 3.25 ticked give "15.75"; nothing ticked gives "0.00".
     */
    private fun priceCalculation(): String {
        var all = 0.0
        baseList.forEach { bean ->
            bean.goods.forEach {
                if (it.isSelect) {
                    all += it.all_price
                }
            }
        }
        return decimalFormat.format(all)
    }

    /**
     * Returns at the first ticked goods found; shop flags alone do not count.
     */
    private fun aSelected(): Boolean {
        baseList.forEach {
            it.goods.forEach {
                if (it.isSelect) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Fetches the cart for myType. On success the list is cleared and, when the response has
     * entries, baseList is replaced by the response list and handed to the adapter; an empty or
     * null list leaves the cart empty.
     */
    override fun initData() {
        val map = HashMap<String, Any>()
        map["type"] = myType
        ApiServerResponse.getInstence().getShopCart(map, object : RetrofitObserver<BaseResponse<GetShopCartBean>>(this) {
            override fun onSuccess(response: BaseResponse<GetShopCartBean>) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                baseList.clear()
                if (!response.data.list.isNullOrEmpty()) {
                    baseList = response.data.list as ArrayList<GetShopCartBean.ListBean>
                }
                mAdapter.setList(baseList)
            }

            // Errors only show a message and dismiss loading; the current list stays as it was.
            override fun onServiceError(response: BaseResponse<GetShopCartBean>) {
                showToast(this@ShopCartActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
    }

    /**
     * Sends the quantity change; type is passed through from the adapter unchanged.
     */
    private fun updateCartNum(level1: Int, level2: Int, number: Int, sku_id: Int, goods_id: Int, buys_num: String, type: Int) {
        val map = HashMap<String, Any>()
        map["sku_id"] = sku_id
        map["goods_id"] = goods_id
        map["buys_num"] = buys_num
        map["type"] = type
        ApiServerResponse.getInstence().updateCartNum(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                ToastUtils.showShort(response.msg)
                // Only after success are buy_num and all_price updated for the row, all_price from
                // the unit price and the new quantity through BigDecimalUtils.mul, then the total
                // is redrawn.
                baseList[level1].goods[level2].buy_num = number.toString()
                baseList[level1].goods[level2].all_price = BigDecimalUtils.mul(baseList[level1].goods[level2].price, number.toString(), 2).toDouble()
                mAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.allPrice).text = "合计:￥${priceCalculation()}"
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@ShopCartActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun start() {}
    private var rightBt: Button? = null
    /**
     * Always two decimal places, so 5.0 shows as "5.00".
     */
    private val decimalFormat = DecimalFormat("0.00")
    /**
     * Shared list of shops with their goods; selection flags live on these items.
     */
    var baseList = arrayListOf<GetShopCartBean.ListBean>()
    /**
     * Built on first use with the list held at that moment; initData hands later lists over via
     * setList.
     */
    private val mAdapter by lazy { ShopCartAdapter(baseList) }
    /**
     * Deletes the ticked goods of the current type and, on success, reloads the cart instead of
     * removing rows locally, so list and total come back from the server.
     */
    private fun delGoods() {
        val map = HashMap<String, Any>()
        map["sku_ids"] = getGoodsId()
        map["type"] = myType
        ApiServerResponse.getInstence().delShopCart(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                ToastUtils.showShort(response.msg)
                initData()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@ShopCartActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
    }

    // Select-all is only allowed while the cart holds at most one shop
    private fun isSingleShop(): Boolean {
        return baseList.size <= 1
    }

    companion object {
        /**
         * Starts the screen with no extras; the cart type begins as myType's default "1".
         */
        fun startShopCartActivity(context: Context) {
            context.startActivity(Intent(context, ShopCartActivity::class.java))
        }
    }

    /**
     * Cart type sent to the server as "1" or "2", set by the radio buttons; it also picks the
     * extras passed to OrderActivity.
     */
    var myType = "1"

    override fun layoutId() = R.layout.activity_shop_cart
}
