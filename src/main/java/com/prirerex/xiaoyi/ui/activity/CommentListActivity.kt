/*
 * Shows a paged list of comments for one college, posts a new comment from the keyboard's send
 * action, and deletes a comment after a confirmation dialog. The college id comes from the
 * launching intent and is sent with every list and post request. Every path that changes what is
 * shown (first load, pull-to-refresh, retry, posting) sets the page to 1 and calls loadData.
 * loadData replaces the list on page 1 and appends on later pages, and the lastPage it stores
 * decides whether load-more fetches again. A LoadService wrapped around refreshLayout switches
 * between the loading, empty, error and content views.
 */
package com.prirerex.xiaoyi.ui.activity

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.SchoolCommentBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.school.CommentListAdapter
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_school_comment.*

/**
 *说明:学校评论
 */
 class CommentListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener {
    // Built lazily on first use in initView, so it starts with the list getCollegeList holds at
    // that moment; later contents reach the adapter through setList.
    private val mAdapter: CommentListAdapter by lazy{ CommentListAdapter(getCollegeList) }

    // Holds every loaded comment in display order; page 1 swaps in the response's own list, later
    // pages append to it.
    private var getCollegeList: ArrayList<SchoolCommentBean.DataBean> = arrayListOf()
    private var mId=0
    // Last page number reported by the server; it stays 0 until a non-empty page arrives, so
    // load-more before then ends with no more data because page 1 is not below 0.
    private var lastPage = 0
    private lateinit var loadsir: LoadService<Any>

    override fun initData() {
        refreshLayout.setNoMoreData(false)
        setCURRENT_PAGE(1)
        loadData()
    }

    override fun start() {
    }

    override fun initView() {
        // If the intent has no extras the chain yields null and !! throws; extras without "id"
        // give 0.
        mId = intent?.extras?.getInt("id",0)!!
        mTopBar.setTitle("评论")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Retry from the error or empty view repeats the first-page load.
        loadsir = LoadServiceInit(refreshLayout) {
            //点击重试时触发的操作
            refreshLayout.setNoMoreData(false)
            setCURRENT_PAGE(1)
            loadData()
        }
        //初始化时使用加载中界面
        loadsir.showCallback(LoadingCallback::class.java)
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter=mAdapter
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Returning false leaves the editor action unconsumed, so the keyboard's default handling
        // still runs after a send.
        send_comment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if(send_comment.getText() == null || TextUtils.isEmpty(send_comment.getText().toString())){
                    ToastUtils.showShort("请输入评论内容")
                }else{
                    addCollegeComm()
                }

            }
            false
        }
        mAdapter.addChildClickViewIds(R.id.im_del)
        mAdapter.setOnItemChildClickListener(this)

    }

    private fun addCollegeComm() {
        showLoading()
        val pram = HashMap<String, Any>()
        pram["college_id"]=mId
        // The text is copied into the request before the field is cleared below, so the cleared
        // field does not affect the comment being sent.
        pram["comment"]=send_comment.text.toString()
        send_comment.setText("")
        ApiServerResponse.getInstence().addCollegeComm(pram, object : RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                // Reloading page 1 makes the new comment show up; each of the three outcomes
                // dismisses the loading dialog opened above.
                refreshLayout?.setNoMoreData(false)
                setCURRENT_PAGE(1)
                loadData()
                ToastUtils.showShort("评论成功")
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@CommentListActivity,response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun layoutId(): Int = R.layout.activity_school_comment
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshLayout?.setNoMoreData(false)
        setCURRENT_PAGE(1)
        loadData()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // For example, on page 2 with lastPage 3 this loads page 3; on page 3 it marks the list as
        // having no more data.
        if (getCURRENT_PAGE() < lastPage) {
            setCURRENT_PAGE(getCURRENT_PAGE() + 1)
            loadData()
        } else {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    private fun loadData() {
        val pram=HashMap<String, Any>()
        pram["id"]=mId
        pram["page"]=getCURRENT_PAGE()
        ApiServerResponse.getInstence().getCollegeCommlist(pram,object :RetrofitObserver<BaseResponse<SchoolCommentBean>>(this){
            override fun onSuccess(response: BaseResponse<SchoolCommentBean>) {
                // Both indicators are finished because the same callback serves pull-to-refresh
                // and load-more.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadsir.showSuccess()
                //没有任何数据时
                if ((response.data.data.isNullOrEmpty()) && getCURRENT_PAGE() == 1) {
                    loadsir.showCallback(EmptyCallback::class.java)
                    return
                }

                // An empty later page leaves the list and lastPage as they were.
                if (response.data.data.isNullOrEmpty() && getCURRENT_PAGE() > 1) return
                if (getCURRENT_PAGE() == 1) {
                    getCollegeList.clear()
                    // The cast needs the parsed list to be an ArrayList at runtime, otherwise it
                    // throws ClassCastException.
                    getCollegeList = response.data.data as ArrayList<SchoolCommentBean.DataBean>
                } else {
                    getCollegeList.addAll(response.data.data!!)
                }
                mAdapter.setList(getCollegeList)
                // Stored after each non-empty page, so onLoadMore compares against the most recent
                // server value.
                lastPage = response.data.last_page
            }

            override fun onServiceError(response: BaseResponse<SchoolCommentBean>) {
                //服务器返回错误
                loadsir.showCallback(ErrorCallback::class.java)
                showToast(this@CommentListActivity,response.msg)
            }

            override fun onNetError(e: Throwable) {
                //网络异常
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read before the view id is checked, and the delete action below captures it
        // to send its id.
        val data = adapter.getItem(position) as SchoolCommentBean.DataBean
        if(view.id==R.id.im_del){
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确认删除该评论吗？")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }.addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    val pram = HashMap<String, Any>()
                    // Only the comment id is sent; the college id is not part of the delete
                    // request.
                    pram["id"]=data.id
                    delComment(pram)
                    dialog.dismiss()

                }
                .create(R.style.QMUI_Dialog).show()
        }
    }

    // Unlike posting, deleting shows no loading dialog, and a failure leaves the list as it is.
    private fun delComment(pram: HashMap<String, Any>) {
        ApiServerResponse.getInstence().delCollegeComm(pram,object :RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                // The server's message is shown both when the deletion succeeds and when the
                // server rejects it.
                showToast(this@CommentListActivity,response.msg)
                // Reloads from page 1 after the server accepts the deletion.
                refreshLayout?.setNoMoreData(false)
                setCURRENT_PAGE(1)
                loadData()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@CommentListActivity,response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }
}
