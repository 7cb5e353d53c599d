/*
 * Shows the paged comment list for one doctor article, and lets the user post a comment from the
 * send field or delete one after a confirmation dialog. The article id read from the launching
 * intent is sent with every list and post request. Posting, deleting, pull-to-refresh and the
 * load-state reload lambda all reset the page to 1 and call loadData. loadData replaces the list
 * on page 1 and appends on later pages. lastPage, saved from each non-empty response, decides in
 * onLoadMore whether another page is requested.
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

class DoctorArtCommentActivity : BaseActivity(),OnRefreshListener ,OnLoadMoreListener ,OnItemChildClickListener{
    private var mId = 0
    private lateinit var loadsir: LoadService<Any>
    override fun layoutId(): Int {
        return R.layout.activity_school_comment
    }

    override fun initData() {
        refreshLayout.setNoMoreData(false)
        setCURRENT_PAGE(1)
        loadData()
    }

    override fun start() {

    }

    override fun initView() {
        // If the intent carries no extras the `!!` throws, while extras without an "id" key yield
        // 0, which is then sent as the article id.
        mId = this.intent?.extras?.getInt("id", 0)!!
        mTopBar.setTitle("评论")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The lambda repeats the page-1 reload that refresh and posting use, so the load-state
        // view can start the list over.
        loadsir = LoadServiceInit(refreshLayout) {
            refreshLayout.setNoMoreData(false)
            setCURRENT_PAGE(1)
            loadData()
        }
        // The loading state stays up until loadData's callbacks switch to success, empty or error.
        loadsir.showCallback(LoadingCallback::class.java)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        //发表评论
        send_comment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // TextUtils.isEmpty only checks for zero length, so text made only of spaces is
                // still posted.
                if (send_comment.text != null && !TextUtils.isEmpty(send_comment.text.toString())) {
                    addCollegeComm()
                } else {
                    ToastUtils.showShort("请输入评论内容")
                }
            }
            // Returning false leaves the send action unconsumed, so the keyboard's default
            // handling still runs after the post or toast.
            false
        }
        mAdapter.addChildClickViewIds(R.id.im_del)
        mAdapter.setOnItemChildClickListener(this)
    }

    private fun addCollegeComm() {
        // Each of the three callbacks below dismisses this loading dialog.
        showLoading()
        var map = HashMap<String, Any>()
        map["doctor_article_id"] = mId
        map["comment"] = send_comment.text.toString()
        // The field is cleared before the request returns, so the typed text is not restored when
        // posting fails.
        send_comment.setText("")
        ApiServerResponse.getInstence().addDoctorArticleComm(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                refreshLayout?.setNoMoreData(false)
                setCURRENT_PAGE(1)
                loadData()
                ToastUtils.showShort("评论成功")
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@DoctorArtCommentActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshLayout?.setNoMoreData(false)
        setCURRENT_PAGE(1)
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // With lastPage 3, page 2 leads to a request for page 3, and page 3 ends loading with no
        // more data. Until a non-empty response sets lastPage above 0, load-more always ends this
        // way.
        if (getCURRENT_PAGE() < lastPage) {
            setCURRENT_PAGE(getCURRENT_PAGE() + 1)
            loadData()
        } else {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    private var lastPage = 0
    private fun loadData() {
        val map = HashMap<String, Any>()
        map["id"] = mId
        map["page"] = getCURRENT_PAGE()
        ApiServerResponse.getInstence().doctorArticleCommlist(map, object : RetrofitObserver<BaseResponse<SchoolCommentBean>>(this) {
            override fun onSuccess(response: BaseResponse<SchoolCommentBean>) {
                // Both indicators are finished whichever gesture started the request.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadsir.showSuccess()
                with(mAdapter) {
                    // An empty first page shows the empty state. An empty later page returns
                    // without touching the list or lastPage.
                    if (response.data.data.isNullOrEmpty() && CURRENT_PAGE == 1) {
                        loadsir.showCallback(EmptyCallback::class.java)
                        return@onSuccess
                    }
                    if (response.data.data.isNullOrEmpty() && CURRENT_PAGE > 1) {
                        return@onSuccess
                    }
                    if (CURRENT_PAGE == 1) {
                        getCollegeList.clear()
                        // The old list is cleared, then the field is pointed at the response list
                        // itself, so later pages append to that instance. The cast needs the
                        // response list to be an ArrayList.
                        getCollegeList = response.data.data as ArrayList<SchoolCommentBean.DataBean>
                    } else {
                        getCollegeList.addAll(response.data.data!!)
                    }
                    // setList hands the current list to the adapter, which keeps it in step after
                    // the reassignment above.
                    this.setList(getCollegeList)
                    // lastPage is only updated here, after a non-empty page.
                    lastPage = response.data.last_page

                }
            }

            override fun onServiceError(response: BaseResponse<SchoolCommentBean>) {
                // A failed request on any page, load-more included, replaces the whole list with
                // the error state.
                loadsir.showCallback(ErrorCallback::class.java)
                showToast(this@DoctorArtCommentActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }

        })
    }

    //评论列表适配器
    private var getCollegeList = arrayListOf<SchoolCommentBean.DataBean>()
    // The adapter is built lazily around the initial list instance; later page-1 loads reach it
    // through setList.
    private val mAdapter: CommentListAdapter by lazy { CommentListAdapter(getCollegeList) }
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped item is fetched before the dialog opens, and the delete action uses it.
        var itemData = adapter.getItem(position) as SchoolCommentBean.DataBean
        when (view.id) {
            R.id.im_del -> {
                QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("确认删除该评论吗？")
                        .addAction("取消") { dialog, _ -> dialog.dismiss() }
                        .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                            var map = HashMap<String, Any>()
                            // Only the comment's id is sent; the article id is not.
                            map["id"] = itemData.id
                            delComment(map)
                            dialog.dismiss()
                        }
                        .create(R.style.QMUI_Dialog).show()
            }
        }
    }

    private fun delComment(map: HashMap<String, Any>) {
        ApiServerResponse.getInstence().delDoctorArticleComm(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@DoctorArtCommentActivity, response.msg)
                // Reloads from page 1, so the later pages are fetched again from there.
                refreshLayout?.setNoMoreData(false)
                setCURRENT_PAGE(1)
                loadData()
            }

            // A failed delete only shows the server message and leaves the list as it is.
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@DoctorArtCommentActivity, response.msg)
            }

            // Network failures go to the shared exception handler with no list reload.
            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
}
