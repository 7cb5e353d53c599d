/*
 * Shows the user's invoice list, lets them pick rows in an edit mode, and passes the chosen ids
 * and their total to MyInvoiceInfoActivity. loadData fetches the list on every onResume and on
 * pull-to-refresh, refilling baseList, which the adapter shares. The top-bar button toggles edit
 * mode, flagging every row and revealing the bottom bar. Row and checkbox taps go through
 * setChoose, and the select-all control goes through onClick; both keep the isChoose flags,
 * isAllChoose and the summary text in step.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.MyInvoiceBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.ui.adapter.mine.MyInvoiceAdapter
import com.kingja.loadsir.core.LoadService
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_my_invoice.*
import java.math.BigDecimal

class MyInvoiceActivity : BaseActivity(), View.OnClickListener {
    /**
     * Wraps refreshLayout and is switched by loadData between the success, empty and error views;
     * it is lateinit, so initView must assign it before loadData first runs.
     */
    private lateinit var loadsir: LoadService<Any>
    private var isEdit: Boolean = false
    private var rightBt: Button? = null
    private var isAllChoose: Boolean = false

    /**
     * The adapter is built on this same list object, so flag changes made here appear once
     * notifyDataSetChanged is called.
     */
    private var baseList: ArrayList<MyInvoiceBean.ListBean> = ArrayList<MyInvoiceBean.ListBean>()

    private val mAdapter by lazy {
        MyInvoiceAdapter(baseList)
    }
    override fun layoutId(): Int {
        return R.layout.activity_my_invoice
    }

    override fun initView() {
        loadsir = LoadServiceInit(refreshLayout) {
            loadData()
        }
        refreshLayout.setOnRefreshListener {
            loadData()
        }
        // The list is not paged, so pulling up only marks that no more data exists.
        refreshLayout.setOnLoadMoreListener {
            refreshLayout.setNoMoreData(true)
        }
        mTopBar.setTitle("电子发票")
        mTopBar.addLeftBackImageButton().setOnClickListener { v: View? -> finish() }
        rightBt = mTopBar.addRightTextButton("编辑", R.id.right)
        rightBt!!.setOnClickListener {
            // With no rows the button does nothing, so edit mode never starts on an empty list.
            if (baseList.size > 0) {
                if (!isEdit) {
                    setEditStatus(true)
                    isEdit = true
                    rightBt!!.text = "取消"
                    btm_lay.visibility = View.VISIBLE
                } else {
                    setEditStatus(false)
                    isEdit = false
                    rightBt!!.text = "编辑"
                    btm_lay.visibility = View.GONE
                }
                mAdapter.notifyDataSetChanged()

            }
        }

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        // Row taps select only in edit mode, while checkbox taps, registered below, reach
        // setChoose whatever the mode.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (isEdit) {
                setChoose(position)
            }
        }

        mAdapter.addChildClickViewIds(R.id.checkbox)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (R.id.checkbox == view.id) {
                setChoose(position)
            }
        }

        hide_radius_none.setOnClickListener(this)
        next.setOnClickListener(this)
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            com.prirerex.user.R.id.hide_radius_none -> {
                if (baseList.size > 0) {
                    // isAllChoose decides the direction: when set, every row is cleared and the
                    // summary shows zero; otherwise every row is chosen and the full total is
                    // summed.
                    if (isAllChoose) {
                        isAllChoose = false
                        baseList.forEachIndexed { index, listBean ->
                            baseList[index].isChoose = false
                        }
                        mAdapter.notifyDataSetChanged()
                        hide_radius_none.text = "全选\n已选0条数据 共0元"
                    } else {
                        isAllChoose = true
                        baseList.forEachIndexed { index, listBean ->
                            baseList[index].isChoose = true
                        }
                        mAdapter.notifyDataSetChanged()
                        var moneyCount = BigDecimal.ZERO
                        baseList?.forEachIndexed { index, listBean ->
                            if (listBean.isChoose) {
                                moneyCount += BigDecimal(baseList[index].money)
                            }

                        }
                        hide_radius_none.text = "全选\n已选" + getHaveChoosedCount() + "条数据 共" + moneyCount.toDouble().toString() + "元"
                    }
                }
            }
            com.prirerex.user.R.id.next -> {

                // At least one row must be chosen; otherwise the toast asks for one.
                if (getHaveChoosedCount() > 0) {

                    // Ids are appended with a comma before each one, in list order.
                    var ids:String = ""

                    baseList.forEachIndexed { index, listBean ->
                        if (listBean.isChoose) {
                            ids += ","+baseList[index].id
                        }
                    }

                    // drop the leading comma
                    if (""!=ids){
                        // Chosen ids are joined with a leading comma, so the first character is
                        // dropped. For example, ids 3 and 7 build ",3,7", which becomes "3,7".
                        ids = ids.substring(1)
                    }

                    val bundle = Bundle()
                    bundle.putString("ids", ids)
                    bundle.putString("money", getHowMoney())
                    startActivity(Intent(baseContext,MyInvoiceInfoActivity::class.java).putExtras(bundle))


                } else {
                    showToast(this@MyInvoiceActivity,"请选择开票信息")
                }

            }
        }
    }

    override fun initData() {
    }

    override fun start() {
    }

    private fun loadData(){
        // On success, both the refresh and load-more indicators are finished before the rows are
        // shown; a service or network failure swaps in the error view instead.
        ApiServerResponse.getInstence().getInvoiceList(object : RetrofitObserver<BaseResponse<MyInvoiceBean>>(this) {
            override fun onSuccess(response: BaseResponse<MyInvoiceBean>) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadsir.showSuccess()
                // Rows are replaced by the server's list; an empty one clears them and shows the
                // empty view.
                if (response.data.list != null && !response.data.list.isEmpty()) {
                    baseList.clear()
                    baseList.addAll(response.data.list!!)
                    mAdapter.setList(baseList)
                } else {
                    baseList.clear()
                    mAdapter.setList(baseList)
                    loadsir.showCallback(EmptyCallback::class.java)
                }
            }

            override fun onServiceError(response: BaseResponse<MyInvoiceBean>) {
                loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
                loadsir.showCallback(ErrorCallback::class.java)
            }
        })
    }

    /**
     * Runs on first show and again on return from the info screen, so the list reloads and the
     * edit, select-all and bottom-bar state go back to non-edit. rightBt must already be set by
     * initView, or the !! throws. The rows' own isEdit and isChoose flags change only when
     * loadData replaces the rows.
     */
    override fun onResume() {
        super.onResume()

        loadData()

        isEdit = false
        isAllChoose = false
        rightBt!!.text = "编辑"
        hide_radius_none.isChecked = false
        btm_lay.visibility = View.GONE
    }

    /**
     * Copies the edit state onto every row; the caller must notify the adapter afterwards for the
     * change to show.
     */
    private fun setEditStatus(editing:Boolean){
        baseList.forEach { listBean ->
            listBean.isEdit = editing
        }
    }

    /**
     * Counts the rows whose isChoose is set, giving 0 for an empty list.
     */
    private fun getHaveChoosedCount(): Int {
        var count = 0
        baseList.forEach { listBean ->
            if (listBean.isChoose) {
                count++
            }
        }

        return count
    }

    /**
     * Flips one row's choice, then re-sums the money of all chosen rows and recomputes whether
     * every row is chosen, so the select-all control and the summary always match the list.
     */
    private fun setChoose(position:Int){
        baseList[position].isChoose = !baseList[position].isChoose
        var moneyCount = BigDecimal.ZERO
        baseList?.forEachIndexed { index, listBean ->
            if (listBean.isChoose) {
                moneyCount += BigDecimal(baseList[index].money)
            }
        }
        // Select-all is checked only when every row is chosen. For example, with 3 rows and 2
        // chosen, 2 != 3, so it unchecks; choosing the third makes 3 == 3 and checks it.
        if ( getHaveChoosedCount()!=baseList.size) {
            hide_radius_none.isChecked = false
            isAllChoose = false
        } else {
            hide_radius_none.isChecked = true
            isAllChoose = true
        }
        // The summary shows the chosen count and the total through Double.toString, the same form
        // getHowMoney returns.
        hide_radius_none.text = "全选\n已选" + getHaveChoosedCount() + "条数据 共" + moneyCount.toDouble().toString() + "元"
        mAdapter.notifyDataSetChanged()

    }
    // The total is summed exactly as BigDecimal and returned through Double.toString. For example,
    // 10.5 and 20 give "30.5", 12.34 and 56.78 give "69.12", and 30 alone gives "30.0".
    private fun getHowMoney():String{
        // Only chosen rows count, so with none chosen the result is "0.0".
        var moneyCount = BigDecimal.ZERO
        baseList?.forEachIndexed { index, listBean ->
            if (listBean.isChoose) {
                moneyCount += BigDecimal(baseList[index].money)
            }
        }
        return moneyCount.toDouble().toString()
    }
}
