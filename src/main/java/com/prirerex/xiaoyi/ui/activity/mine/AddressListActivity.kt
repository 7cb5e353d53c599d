/*
 * Shows the user's address list from the server and lets the user add, open, delete or mark an
 * address as default. initView reads the chooseAddress extra, which decides whether a row tap
 * returns the address to the caller or opens AddressDetailsActivity. Every reload goes through
 * start, which resets the page and calls loadData. loadData fills baseList, which the adapter also
 * holds, and switches the LoadService between the loading, success, empty and error pages. Delete
 * and set-default reload through start on success, and isResume makes onResume reload once after
 * the user returns from the detail screen.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.AddressListEntity
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.setNbOnItemChildClickListener
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.mine.AddressAdapter
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_address_list.*

class AddressListActivity : BaseActivity() {
    // Nonzero when the caller opened this screen to pick an address; read from the "chooseAddress"
    // extra and 0 (edit mode) when absent.
    private var chooseAddress: Int = 0
    // Set just before AddressDetailsActivity opens so that onResume reloads the list once when the
    // user comes back; onResume clears it again.
    internal var isResume: Boolean = false

    /**
     * 状态页面管理类
     */
    private lateinit var loadsir: LoadService<Any>
    // Backing list shared with mAdapter; loadData replaces its contents and the default toggle
    // edits its entries in place.
    private var baseList: ArrayList<AddressListEntity> = arrayListOf()
    private val mAdapter by lazy { AddressAdapter(baseList) }
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            chooseAddress = bundle.getInt("chooseAddress", 0)
        }
        loadsir = LoadServiceInit(refreshLayout) {
            start()
        }

        mTopBar.setTitle("收货地址")
        mTopBar.addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }

        // The lambda captures this value, so it persists across taps. The first tap always passes
        // because it starts at 0, but the timestamp updates on every tap, even rejected ones. With
        // taps at 0, 1000 and 2000 ms after the first, only the first opens the screen, since each
        // later gap is under 1500 ms.
        var lastClick = 0L
        btn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            val timeInterval: Long = currentTimeMillis - lastClick
            lastClick = System.currentTimeMillis()
            if (timeInterval < 1500) {
                return@setOnClickListener
            }

            isResume = true
            startActivity(Intent(this@AddressListActivity, AddressDetailsActivity::class.java))
        }

        // Pull-to-refresh reloads the whole list; load-more is disabled below, so only page 1 is
        // ever requested.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }

        refreshLayout.setEnableLoadMore(false)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            setLayoutManager(layoutManager)
            adapter = mAdapter
        }

        // In pick mode the tapped address goes back to the caller with Constants.RESULT_CODE_1, as
        // aid, name, phone and one string joined from province, city, area and address. Otherwise
        // the id and default flag go to the detail screen.
        mAdapter.setNbOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as AddressListEntity
            val intent = Intent()
            val bundle = Bundle()
            if (chooseAddress != 0) {
                intent.putExtra("aid", entity.id)
                intent.putExtra("name", entity.name)
                intent.putExtra("phone", entity.phone)
                intent.putExtra("address", entity.province + entity.city + entity.area + entity.address)
                setResult(Constants.RESULT_CODE_1, intent)
                finish()
            } else {
                isResume = true
                bundle.putInt("address_id", entity.id)
                bundle.putInt("is_default", entity.is_default)
                startActivity(
                    Intent(this@AddressListActivity, AddressDetailsActivity::class.java).putExtras(
                        bundle
                    )
                )
            }
        }

        // Child clicks are delivered only for the views registered here: the default toggle and
        // the delete label.
        mAdapter.addChildClickViewIds(R.id.checkLay, R.id.delTv)

        mAdapter.setNbOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AddressListEntity

            if (R.id.checkLay == view.id) {
                // Tapping an already-default row does nothing. For any other row the flags change
                // locally first, so the check moves at once: every entry is set to 0 except the
                // tapped one, which ends at 1. setDefault then informs the server.
                if (item.is_default == 0) {
                    baseList.forEachIndexed { index, addressListEntity ->
                        addressListEntity.is_default = 1

                        if (index != position) {
                            addressListEntity.is_default = 0
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    setDefault(item)
                }
            } else if (R.id.delTv == view.id) {
                deleteAddressDialog(item.id)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_address_list
    }

    override fun start() {
        CURRENT_PAGE = 1
        loadData()
    }

    // Only the first load shows the loading page; later reloads through start keep the current
    // view until the response arrives.
    override fun initData() {
        loadsir.showCallback(LoadingCallback::class.java)
        loadData()
    }

    // Sends an empty parameter map. A non-empty result replaces baseList and is handed to the
    // adapter, and an empty one switches to the empty page. Server or network errors show the
    // error page, whose retry calls start. Every branch ends the refresh animation.
    private fun loadData() {
        ApiServerResponse.getInstence().getUserAddressList(
            hashMapOf(), object : RetrofitObserver<BaseResponse<List<AddressListEntity>?>>(this) {
                override fun onSuccess(response: BaseResponse<List<AddressListEntity>?>) {
                    dismissRefresh(refreshLayout)
                    loadsir.showSuccess()
                    val addressList = response.data as ArrayList<AddressListEntity>

                    if (addressList.isNotEmpty()) {
                        baseList.clear()
                        baseList.addAll(addressList)
                        mAdapter.setList(baseList)
                    } else {
                        loadsir.showCallback(EmptyCallback::class.java)
                    }
                }

                override fun onServiceError(response: BaseResponse<List<AddressListEntity>?>) {
                    showToast(this@AddressListActivity, response.msg)
                    dismissRefresh(refreshLayout)
                    loadsir.showCallback(ErrorCallback::class.java)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                    dismissRefresh(refreshLayout)
                    loadsir.showCallback(ErrorCallback::class.java)
                }
            })
    }

    // Asks for confirmation. Only "是", styled as the negative action, closes the dialog and calls
    // deleteAddress; "否" just closes it.
    private fun deleteAddressDialog(addressId: Int) {
        QMUIDialog.MessageDialogBuilder(this).setTitle("确定是否删除").addAction("否",
            QMUIDialogAction.ActionListener { dialog, which -> dialog.dismiss() })
            .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                QMUIDialogAction.ActionListener { dialog, which ->
                    dialog.dismiss()
                    deleteAddress(addressId)
                }).create(R.style.QMUI_Dialog).show()
    }

    // Success shows a toast and reloads through start; failures only report the error, so the list
    // stays as it was.
    private fun deleteAddress(addressId: Int) {
        ApiServerResponse.getInstence().deleteAddress(
            hashMapOf<String, Any>("id" to addressId),
            object : RetrofitObserver<BaseResponse<Any?>>(this) {
                override fun onSuccess(response: BaseResponse<Any?>) {
                    showToast(this@AddressListActivity, "删除成功")
                    start()
                }

                override fun onServiceError(response: BaseResponse<Any?>) {
                    showToast(this@AddressListActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // The list was already updated locally. Success reloads it from the server through start,
    // while failures only report the error.
    private fun setDefault(item: AddressListEntity) {
        ApiServerResponse.getInstence().setDefault(
            hashMapOf<String, Any>("id" to item.id), object: RetrofitObserver<BaseResponse<Any?>>(this) {
                override fun onSuccess(response: BaseResponse<Any?>) {
                    start()
                }

                override fun onServiceError(response: BaseResponse<Any?>) {
                    showToast(this@AddressListActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // Refetches only when isResume was set by leaving for the detail screen, so other returns to
    // this screen do not reload.
    override fun onResume() {
        super.onResume()

        if (isResume) {
            isResume = false
            start()
        }
    }
}
