/*
 * Shows the wallet balance, income and expense totals, and a list of money entries, with a top-bar
 * button that opens WithoutActivity. The balance is first read from MMKV under SP_KEY_MONEY,
 * falling back to "0.00". getUserInfo then replaces it with the server value and writes that back
 * to the cache. Each onResume calls loadData and getUserInfo, so the list, totals and balance
 * refetch every time the screen returns, including after the withdrawal screen. initData and start
 * are empty, so loading runs only from onResume. The LoadService wraps refreshLayout, and its
 * retry action calls initData.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.MoneyListBean
import com.prirerex.xiaoyi.bean.UserInfoBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.setSafeListener
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.mine.MyWalletAdapter
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_my_wallet.*
import java.text.DecimalFormat

class MyWalletActivity : BaseActivity() {

    private lateinit var loadsir: LoadService<Any>
    /**
     * The pattern always gives two decimals; for example, 3 formats as "3.00" and 12.5 as "12.50".
     */
    private val format = DecimalFormat("0.00")
    private var point = ""
    private var baseList = ArrayList<MoneyListBean.ListBean>()
    private val mAdapter: MyWalletAdapter by lazy {
        MyWalletAdapter(
            baseList
        )
    }
    /**
     * Holds the displayed balance as text. It starts at "0.00", is replaced by the cached value in
     * initView, and later by the server value.
     */
    private var mPrice = "0.00"
    /**
     * Set to true when the withdrawal button is tapped.
     */
    var isResume: Boolean = false

    override fun initView() {
        loadsir = LoadServiceInit(refreshLayout) {
            initData()
        }
        // Loading stays visible until loadData's success, empty or error callback replaces it.
        loadsir.showCallback(LoadingCallback::class.java)
        mTopBar.setTitle("健康树")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The withdrawal button opens WithoutActivity with an empty Bundle as extras.
        mTopBar.addRightTextButton("提现", R.id.right).apply {
            setSafeListener {
                isResume = true
                val bundle = Bundle()
                startActivity(Intent(baseContext, WithoutActivity::class.java).putExtras(bundle))
            }
        }

        // TextUtils.isEmpty is true for both null and "", so the second decode, which reads the
        // same key, runs only when a non-empty value is stored.
        if (!TextUtils.isEmpty(MMKVUtil.decodeString("SP_KEY_MONEY"))) {
            mPrice = MMKVUtil.decodeString("SP_KEY_MONEY")!!
        }
        jifen.text = mPrice
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, LinearLayoutManager.VERTICAL))
        recycler.adapter = mAdapter
    }

    private fun loadData() {
        ApiServerResponse.getInstence().getMoneyList(object : RetrofitObserver<BaseResponse<MoneyListBean>>(this@MyWalletActivity) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<MoneyListBean>) {
                // The list is cleared on every success, whatever the page, so each resume replaces
                // the rows instead of appending.
                baseList.clear()
                loadsir.showSuccess()
                // Income uses jia and expense uses jian, both in the two-decimal format; for
                // example, jia 120.5 shows " 收入: 120.50".
                shouru.text = " 收入: " + format.format(response.data.info.jia)
                zhichu.text = "支出:" + format.format(response.data.info.jian)
                response.data.list!!.let {
                    // Because baseList was already cleared, an empty list on a page above 1
                    // reaches setList with no rows, and the screen shows an empty list instead of
                    // the empty state.
                    if (it.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                        loadsir.showCallback(EmptyCallback::class.java)
                    } else {
                        baseList.addAll(it)
                        mAdapter.setList(baseList)
                    }
                }
            }

            override fun onServiceError(response: BaseResponse<MoneyListBean>) {
                showToast(this@MyWalletActivity, response.msg)
                loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun getUserInfo() {
        ApiServerResponse.getInstence().getUserInfo(object : RetrofitObserver<BaseResponse<UserInfoBean>>(this@MyWalletActivity) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<UserInfoBean>) {
                // The server balance replaces the display and the cache, so the next visit shows
                // it immediately before refetching.
                mPrice = response.data.list.money
                jifen.text = mPrice
                MMKVUtil.encode("SP_KEY_MONEY", mPrice)

            }

            // A service error only shows a toast, and the previously shown or cached balance stays
            // on screen.
            override fun onServiceError(response: BaseResponse<UserInfoBean>) {
                showToast(this@MyWalletActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The two requests are independent and may finish in either order; each updates its own
        // views.
        loadData()
        getUserInfo()
    }

    /**
     * Left empty, so nothing loads from this hook; onResume does the loading.
     */
    override fun start() {
    }

    /**
     * Empty, so the LoadService retry set up in initView does not start a new request.
     */
    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_wallet
    }
}
