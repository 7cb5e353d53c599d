/*
 * Shows a paged list of the user's reservations for one day picked on a calendar. initView builds
 * the date string from the calendar's current day, wires refresh, load-more and calendar
 * listeners, and shows the loading state. start then fetches page 1. initData sends page and date
 * to getUserReservationList; onSuccess either replaces the list (page 1) or appends to it, and
 * toggles the no-more-data footer against last_page. CURRENT_PAGE and date are shared state read
 * by every reload, so callers set them before calling initData.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetUserReservationList
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.home.UserReservationListAdapter
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.kingja.loadsir.core.LoadService
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_my_reservation_sign.*

/**
 * 预约排期
 */
class MyReservationSignActivity : BaseActivity(),View.OnClickListener, CalendarView.OnCalendarSelectListener {
    override fun layoutId(): Int = R.layout.activity_my_reservation_sign
    // Wraps the refresh layout. Its retry callback reruns initData with the current page and date,
    // and it is switched between loading, success, empty and error views.
    private lateinit var loadsir: LoadService<Any>

    /**
     * 是否是最后一页
     */
    var isLastPager = false
    private var baseList = arrayListOf<GetUserReservationList.DataBean>()
    // Built lazily on baseList. Because onSuccess reassigns baseList on page 1, the new list is
    // handed over through setList rather than through the original reference.
    private val mAdapter: UserReservationListAdapter by lazy {
        UserReservationListAdapter(baseList)
    }
    private var date = ""

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mTopBar.setTitle("预约")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The header shows year and month without padding, while date below uses the padded form
        // sent to the server.
        findViewById<TextView>(R.id.tv_calendar_show).text = calendarView.curYear.toString() + "-" + calendarView.curMonth
        // One-digit month and day get a leading zero, so month 3 and day 7 become "03" and "07" in
        // a year-MM-dd string.
        date =
            calendarView.curYear.toString() + "-" + (if (calendarView.curMonth.toString().length == 1
            ) "0" + calendarView.curMonth else calendarView.curMonth) + "-" + if (calendarView.curDay.toString().length == 1) "0" + calendarView.curDay else calendarView.curDay.toString()

        calendar_previous.setOnClickListener(this)
        calendar_next.setOnClickListener(this)
        calendarView.setOnCalendarSelectListener(this)
        loadsir = LoadServiceInit(my_reservation_srl) {
            initData()
        }
        loadsir.showCallback(LoadingCallback::class.java)
        my_reservation_srl.setOnRefreshListener {
            //刷新一定是第一页哦
            CURRENT_PAGE = 1
            initData()
        }
        // The page is advanced before the request, so initData asks for the next page.
        my_reservation_srl.setOnLoadMoreListener { CURRENT_PAGE += 1;initData() }
        my_reservation_rv.run {
            //设置使用该属性来改善
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }
    override fun initData() {
        //获取预约列表
        val map = hashMapOf<String, Any>()
        map["page"] = CURRENT_PAGE
        map["date"] = date.toString()
        LogUtils.e(map.toString())
        ApiServerResponse.getInstence().getUserReservationList(map, object : RetrofitObserver<BaseResponse<GetUserReservationList>>(this) {
            override fun onSuccess(response: BaseResponse<GetUserReservationList>) {
                my_reservation_srl.finishRefresh()
                my_reservation_srl.finishLoadMore()
                // An empty result on a later page leaves the list and view as they are; only page
                // 1 clears the list and shows the empty view.
                if (!response.data.data.isNullOrEmpty()) {
                    loadsir.showSuccess()
                    // With CURRENT_PAGE 3 and last_page 3, further loading is disabled; with
                    // last_page 5 the footer is re-enabled so load-more keeps working.
                    if (CURRENT_PAGE >= response.data.last_page) my_reservation_srl.finishLoadMoreWithNoMoreData() else my_reservation_srl.setNoMoreData(false)
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                        baseList = response.data.data as ArrayList<GetUserReservationList.DataBean>
                    } else {
                        baseList.addAll(response.data.data)
                    }
                    mAdapter.setList(baseList)
                } else {
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                        mAdapter.notifyDataSetChanged()
                        loadsir.showCallback(EmptyCallback::class.java)
                    }
                }
            }

            // Both failure paths replace the content with the error view, whose retry reloads the
            // same page and date.
            override fun onServiceError(response: BaseResponse<GetUserReservationList>) {
                loadsir.showCallback(ErrorCallback::class.java)
                LogUtils.e(response.msg)
                this@MyReservationSignActivity.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                LogUtils.e(e.message)
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }
        })
    }
    @SingleClick
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Scrolling the calendar does not change date, so this reload fetches page 1 for the
            // date already chosen.
            com.prirerex.user.R.id.calendar_previous -> { calendarView.scrollToPre(true);this.start() }
            com.prirerex.user.R.id.calendar_next -> { calendarView.scrollToNext(true);this.start() }
        }
    }

    // Builds a calendar entry for the given day whose scheme colour is always the primary colour
    // from resources.
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = resources.getColor(R.color.colorPrimary)
        return calendar
    }
    /**
     * 单击选择时间
     */
    @SuppressLint("SetTextI18n")
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // The header follows every selection, including ones caused by scrolling months, but date
        // and the list change only when isClick reports a user tap.
        findViewById<TextView>(R.id.tv_calendar_show).text=(calendar?.year.toString() + "-" + calendar?.month)
        if (isClick){
            // Resetting to page 1 makes onSuccess replace the list rather than append to it for
            // the new date.
            CURRENT_PAGE = 1
            date =
                calendar?.year.toString() + "-" + (if (calendar?.month.toString().length == 1
                ) "0" + calendar?.month else calendar?.month.toString()) + "-" + if (calendar?.day.toString().length == 1) "0" + calendar?.day else calendar?.day.toString()
            initData()
        }

    }

    // Selections outside the calendar's range are ignored.
    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }
    companion object {
        /**
         * 启动我的预约排期
         */
        fun startMyReservationSignActivity(context: Context?) {
            // With a null context nothing is started.
            context?.startActivity(Intent(context, MyReservationSignActivity::class.java))
        }
    }
}
