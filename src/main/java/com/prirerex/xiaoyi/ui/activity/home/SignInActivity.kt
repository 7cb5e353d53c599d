/*
 * Shows a month calendar for daily sign-in, marks the days the server returns as signed, and
 * offers a button that sends the sign-in request. initView sets up the views and loads the current
 * month, and every calendar selection calls loadData again for the month of the chosen day.
 * loadData fills the calendar's scheme marks, sets the button's label and clickability from the
 * response, and writes the score into baseList's single entry, which the horizontal list adapter
 * displays. signInfo only posts the sign-in; it does not reload the month.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.SginListBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.adapter.home.SignDateAdapter
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.zj.singclick.SingleClick

import kotlinx.android.synthetic.main.activity_sign_in.*

class SignInActivity : BaseActivity(), View.OnClickListener,
    CalendarView.OnCalendarSelectListener {

    // Backing list shared with mAdapter; it holds exactly one entry, the score text, which
    // loadData overwrites in place.
    private val baseList = java.util.ArrayList<String>()

    private val mAdapter: SignDateAdapter by lazy { SignDateAdapter(baseList) }

    companion object {
        fun startSignInActivity(context: Context?) {
            context?.startActivity(Intent(context, SignInActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mTopBar.setTitle("签到")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        calendarView.setOnCalendarSelectListener(this)
        // The label shows the month unpadded, while the request key below pads single-digit months
        // to two digits, so month 7 is sent as "07" and month 11 stays "11".
        tv_calendar_show.text = calendarView.curYear.toString() + "-" + calendarView.curMonth
        loadData(
            calendarView.curYear.toString() + "-" +
                    if (calendarView.curMonth.toString().length == 1) "0" + calendarView.curMonth.toString() else calendarView.curMonth.toString()
        )
        // The placeholder must exist before onSuccess runs baseList[0] = ..., since setting index
        // 0 on an empty list throws IndexOutOfBoundsException.
        baseList.add("0")
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = linearLayoutManager
        recycler.adapter = mAdapter
        calendar_previous.setOnClickListener(this)
        calendar_next.setOnClickListener(this)
        goDraw.setOnClickListener(this)
        btn.setOnClickListener(this)
        sign.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_sign_in
    }

    // Requests the sign-in records for one month, with date as a zero-padded year-month string
    // passed in as starttime.
    private fun loadData(date: String) {
        val map = mutableMapOf<String, Any>()
        map["starttime"] = date
        ApiServerResponse.getInstence().sginList(map, object : RetrofitObserver<BaseResponse<SginListBean>>(this) {
            override fun onSuccess(response: BaseResponse<SginListBean>) {
                // Key and value are two Calendar objects built from the same fields, so the key is
                // the string form of the value, and two records for the same day collapse into one
                // entry.
                val map = HashMap<String, Calendar>()
                for (item in response.data.list) {
                    // createtime must split on "-" into at least three numeric parts (year, month,
                    // day); fewer parts or non-digits make the index or toInt throw.
                    val strings = item.createtime.split("-")
                    map[getSchemeCalendar(
                        strings[0].toInt(), strings[1].toInt(), strings[2].toInt(),
                        -0xbf24db
                    ).toString()] =
                        getSchemeCalendar(
                            strings[0].toInt(), strings[1].toInt(), strings[2].toInt(),
                            -0xbf24db
                        )
                }
                // An info.sgin value of 1 marks today as already signed, so the button is
                // relabelled and made unclickable; any other value re-enables it.
                if (1 == response.data.info.sgin) {
                    btn.text = "已签到"
                    btn.isClickable = false
                } else {
                    btn.text = "我要签到"
                    btn.isClickable = true
                }
                // Replaces the calendar's scheme marks with this month's set.
                calendarView.setSchemeDate(map)
                baseList[0] = response.data.info.score_data.toString()
                mAdapter.notifyDataSetChanged()
            }

            override fun onServiceError(response: BaseResponse<SginListBean>) {
                dismissLoading()
                this@SignInActivity.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Posts the sign-in; on success it shows the server message and reveals goDraw, but the button
    // state changes only on the next loadData.
    private fun signInfo() {
        ApiServerResponse.getInstence().sgin(object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                ToastUtils.showShort(response.msg)
                goDraw.visibility = View.VISIBLE
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                this@SignInActivity.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.calendar_previous -> {
                calendarView.scrollToPre(true)
            }
            R.id.calendar_next -> {
                calendarView.scrollToNext(true)
            }
            // Both the button and the sign view send the same sign-in request.
            R.id.btn,R.id.sign -> {
                signInfo()
            }
            R.id.goDraw -> {
            }
            else -> {
            }
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    @SuppressLint("SetTextI18n")
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        tv_calendar_show.text = calendar.year.toString() + "-" + calendar.month
        loadData(calendar.year.toString() + "-" + if (calendar.month.toString().length == 1) "0" + calendar.month.toString() else calendar.month.toString())
    }

    // Builds a Calendar for one signed day; its scheme colour is always read from the colorPrimary
    // resource.
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int?): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = resources.getColor(R.color.colorPrimary)
        return calendar
    }
}
