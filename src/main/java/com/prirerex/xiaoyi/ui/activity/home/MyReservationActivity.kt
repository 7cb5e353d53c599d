/*
 * Shows the signed-in user's reservations in a paged list with pull-to-refresh, and sends each
 * item's buttons to the consultation, advice or video screens. initView sets up the top bar, the
 * load-state wrapper around the refresh layout and the adapter. onResume, pull-to-refresh and the
 * retry view each reset to page 1 and call loadData. loadData keeps only entries whose status is
 * 1, writes them into baseList, which the adapter shares, and records last_page so that onLoadMore
 * knows when to stop. The current page is kept in the base class and read through getCURRENT_PAGE
 * and setCURRENT_PAGE.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.Im.model.TRTCMeeting
import com.prirerex.xiaoyi.Im.model.TRTCMeetingCallback
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetUserReservationList
import com.prirerex.xiaoyi.bean.GetUserReservationList.DataBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.ConsultationActivity
import com.prirerex.xiaoyi.ui.activity.MainActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyYiZhuDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.home.UserReservationListAdapter
import com.prirerex.xiaoyi.utils.GenerateTestUserSig
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_my_reservation.*

class MyReservationActivity : BaseActivity(), View.OnClickListener, OnRefreshListener,
    OnLoadMoreListener {

    var isLastPager = false
    // Highest page number the server reports. It stays 0 until a non-empty page arrives, and until
    // then onLoadMore sees page 1 >= 0 and stops.
    private var lastPage = 0
    private lateinit var loadsir:LoadService<Any>

    //数据集合
    private var baseList: ArrayList<DataBean> = ArrayList()

    // The adapter is built over baseList itself, so loadData changes that list and then passes the
    // same list back through setList.
    private val mAdapter: UserReservationListAdapter by lazy {
        UserReservationListAdapter(baseList)
    }

    override fun initView() {
        loginTX();
        mTopBar.setTitle("我的预约")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mTopBar.addRightImageButton(R.mipmap.rili, R.id.right).setOnClickListener(this)

        my_reservation_submit_btn.setOnClickListener(this) //提交预约





        // The retry view clears the no-more-data flag and restarts from page 1, the same reset
        // that onRefresh and onResume perform.
        loadsir= LoadServiceInit(my_reservation_srl) {
            //点击重试时触发的操作
            my_reservation_srl?.setNoMoreData(false)
            setCURRENT_PAGE(1)
            loadData()
        }
        //默认为加载中
        loadsir.showCallback(LoadingCallback::class.java)

        my_reservation_srl.setOnRefreshListener(this)
        my_reservation_srl.setOnLoadMoreListener(this)

        my_reservation_rv.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter.apply {
                // Only these two child views raise item-child clicks, and the listener below
                // branches on which one was tapped.
                addChildClickViewIds( R.id.interrogation,R.id.pay)
                setOnItemChildClickListener { adapter, view, position ->
                    val dataBean = adapter.getItem(position) as GetUserReservationList.DataBean
                    when (view.id) {
                        R.id.interrogation -> { //问诊

                            // When site is 2, the stored advice opens by its user_reservation_id
                            // with type 1, or a toast appears when advice is null. Any other site
                            // value goes to the video screen with the whole bean as an extra.
                            if(dataBean.site==2){
                                if(dataBean.advice!=null){
                                    val adviceDTO = dataBean.advice
                                    startActivity(Intent(this@MyReservationActivity,MyYiZhuDetailsActivity::class.java).putExtra("id",adviceDTO!!.user_reservation_id).putExtra("type",1))
                                }else{
                                    ToastUtils.showShort("无医嘱记录")
                                }
                            }else{
                                startActivity(Intent(this@MyReservationActivity, StartAdviceVideoActivity::class.java).putExtra("GetUserReservationList",dataBean))
                            }
                        }
                        // Opens the consultation screen for payment and passes this item's id as
                        // user_case_advisory_id.
                        R.id.pay -> {  //待咨询 支付
                            startActivity(Intent(this@MyReservationActivity,
                                ConsultationActivity::class.java).putExtra("isShow",true)
                                .putExtra("user_case_advisory_id",dataBean.id))
                        }
                    }
                }
            }
        }
    }

    private fun loginTX() {
        // The stored integer id, as a string, is both the login user id and the input for the
        // signature. The callback ignores its code and message, so a failed login leaves no trace
        // here.
        val id = MMKVUtil.decodeInt("SP_KEY_ID")
        val sign = GenerateTestUserSig.genTestUserSig(id.toString())
        TRTCMeeting.sharedInstance(this).login(TRTC_SDK_APP_ID,id.toString(),sign, object : TRTCMeetingCallback.ActionCallback {
            override fun onCallback(code: Int, msg: String?) {
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_reservation
    }

    override fun initData() {

    }

    override fun start() {

    }

    private fun loadData() {
        val parames = HashMap<String, Any>()
        parames["page"] = getCURRENT_PAGE()
        // type is 1 on every request, and page comes from the shared current-page counter.
        parames["type"] = 1

        ApiServerResponse.getInstence().getUserReservationList(
            parames,
            object :
                RetrofitObserver<BaseResponse<GetUserReservationList>>(this) {

                override fun onSuccess(response: BaseResponse<GetUserReservationList>) {
                    loadsir.showSuccess() //加载成功
                    my_reservation_srl.finishRefresh()
                    my_reservation_srl.finishLoadMore()

                    // The empty checks look at the raw server list before status filtering. An
                    // empty first page shows the empty view, while an empty later page returns and
                    // leaves both the list and lastPage as they were. A first page whose entries
                    // all have a status other than 1 passes this check and ends as an empty list
                    // rather than the empty view.
                    if ((response.data.data == null || response.data.data.isEmpty()) && getCURRENT_PAGE() == 1) {
                        loadsir.showCallback(EmptyCallback::class.java) //空状态页面
                        return
                    }
                    if (response.data.data.isNullOrEmpty() && getCURRENT_PAGE() > 1) {
                        return
                    }

                    with(mAdapter) {
                        var list: ArrayList<DataBean>
                        // Page 1 replaces the contents and later pages append. For example, if
                        // pages 1 and 2 keep 3 and 2 entries, baseList ends with 5 in server
                        // order.
                        if (getCURRENT_PAGE() == 1) {
                            baseList.clear()
                            list = getPayList(response.data.data as ArrayList<DataBean>)
                        } else {
                            list = (response.data.data as ArrayList<DataBean>)?.let { getPayList(it) }!!
                        }
                        baseList.addAll(list)
                        setList(baseList)
                    }
                    // This is set only after a non-empty page, so an empty later page keeps the
                    // earlier value.
                    lastPage = response.data.last_page
                }


                override fun onServiceError(response: BaseResponse<GetUserReservationList>) {
                    // Both failure paths replace the whole list with the error view, even when
                    // earlier pages were already on screen.
                    loadsir.showCallback(ErrorCallback::class.java)
                    showToast(this@MyReservationActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    loadsir.showCallback(ErrorCallback::class.java)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // Builds a new list of the status 1 entries in their original order. An empty input gives an
    // empty list.
    fun getPayList(dataList: ArrayList<DataBean>): ArrayList<DataBean> {
        val list: ArrayList<DataBean> = ArrayList<DataBean>()
        for (it in dataList) {
            if (it.status == 1) {
                list.add(it)
            }
        }
        return list
    }


    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // The flag must be cleared because finishLoadMoreWithNoMoreData in onLoadMore blocks
        // further load-more until it is reset.
        my_reservation_srl?.setNoMoreData(false)
        setCURRENT_PAGE(1)
        loadData()
    }

    /**
     * 加载
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {

        // With lastPage 3, a pull at page 2 loads page 3. The next pull, at page 3, shows the
        // no-more-data footer without sending a request.
        if (getCURRENT_PAGE() >= lastPage) {
            my_reservation_srl?.finishLoadMoreWithNoMoreData() //避免底部一直转圈
            return
        }
        setCURRENT_PAGE(getCURRENT_PAGE() + 1)
        loadData()
    }

    companion object {
        // TRTC SDKAppID
        private const val TRTC_SDK_APP_ID = 0

        fun startMyReservationActivity(context: Context) {
            val intent = Intent(context, MyReservationActivity::class.java)
            context.startActivity(intent)
        }
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            // The calendar icon, added in initView with id R.id.right, opens the sign-in screen.
            R.id.right -> {
                MyReservationSignActivity.startMyReservationSignActivity(this)  //签到
            }
            R.id.my_reservation_submit_btn -> {
                // Goes back to the main screen with tab index 1 selected.
                startActivity(Intent(this@MyReservationActivity, MainActivity::class.java).putExtra("currTabIndex",1))
            }
        }
    }
    // This call also does the first load, since initView only shows the loading view. Coming back
    // from any screen opened here loads page 1 again.
    override fun onResume() {
        super.onResume()
        my_reservation_srl?.setNoMoreData(false)
        setCURRENT_PAGE(1)
        loadData()
    }

}
