/*
 * Base fragment that loads its data once, only when its view exists and it is visible to the user,
 * and that gives subclasses a shared loading dialog and Rx subscription bookkeeping. onViewCreated
 * registers with RxBus, marks the view ready, calls initView, then tries the lazy load.
 * setUserVisibleHint tries the same load again each time the fragment becomes visible. The
 * hasLoadData flag keeps lazyLoad from running twice. onDestroy undoes the RxBus registration and
 * disposes every subscription added through addSubscribe.
 */
package com.prirerex.xiaoyi.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.prirerex.xiaoyi.R
import com.hwangjr.rxbus.RxBus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment() {

    private var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Public paging counters: page numbering starts at 1, and PAGE_CAPACITY is fixed at 10 items.
     */
    var CURRENT_PAGE = 1
    val PAGE_CAPACITY = 10
    private var tipDialog: QMUITipDialog? = null
    private var dialog: MaterialDialog? = null
    /**
     * Set to true only after lazyLoad returns, so a later visibility change does not reload.
     */
    var hasLoadData: Boolean = false //是否加载过数据
    var isViewPrepare: Boolean = false    //View是否准备好

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), null)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // If the view is not created yet, the check below does nothing, and onViewCreated repeats
        // it once the view is ready.
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister call in onDestroy, so events reach this fragment from view
        // creation until destruction.
        RxBus.get().register(this)
        // Must be set before the lazy check below, or a fragment that is already visible would
        // never load.
        isViewPrepare = true
        initView()
        lazyLoadDataIfPrepared()
    }

    /**
     * 加载页面数据
     */
    private fun lazyLoadDataIfPrepared() {
        // Example: the fragment becomes visible before onViewCreated, so isViewPrepare is false
        // and nothing runs. When onViewCreated calls this later, all three checks pass and
        // lazyLoad runs once.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    /**
     * 结束刷新
     * @param refreshLayout
     */
    fun dismissRefresh(refreshLayout: SmartRefreshLayout?) {
        // The two states are checked separately, so both finish calls run if refresh and load-more
        // are active together. A null layout is ignored.
        if (refreshLayout != null && refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout != null && refreshLayout.isLoading) {
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * 显示弹窗
     */
    fun showLoading() {
        showLoading("")
    }

    fun showLoading(message: String) {

        if (dialog == null) {
            // If the fragment has no activity, dialog stays null, show does nothing, and the next
            // call tries to create it again. lifecycleOwner binds the dialog to this fragment's
            // lifecycle.
            dialog = activity?.let { MaterialDialog(it) }?.cancelable(true)
                ?.cancelOnTouchOutside(false)?.cornerRadius(8f)
                ?.customView(R.layout.layout_custom_progress_dialog_view)?.lifecycleOwner(this)
            // the message is only applied when the dialog is first created
            if ("" != message) {
                dialog?.run {
                    val view = this.getCustomView()?.findViewById<TextView>(R.id.loading_tips)
                    view?.text = message
                }

            }
        }
        // Shows the same dialog instance on every call.
        dialog?.show()
    }

    /**
     *  关闭弹窗
     */
    fun dismissLoading() {
        dialog?.dismiss()
    }

    /**
     * 添加事件的订阅者
     * @param subscription
     */
    fun addSubscribe(subscription: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(subscription)
    }

    /**
     * 取消事件订阅
     */
    fun unSubscribe() {
        // Does nothing if nothing was ever added. A disposed CompositeDisposable disposes anything
        // added to it at once, so a fresh one is swapped in and later addSubscribe calls still
        // work.
        mCompositeDisposable?.run {
            dispose()
            clear()
            mCompositeDisposable = CompositeDisposable()
        }
    }

    /**
     * 布局初始化
     */
    abstract fun initView()

    /**
     * 获取页面数据
     */
    abstract fun lazyLoad()

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        unSubscribe()
    }
}
