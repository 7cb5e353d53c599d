/*
 * Shows the doctors of one department, fetched from the server and filtered by an optional search
 * text, and changes what tapping a doctor does according to the "type" extra. initView reads the
 * extras, wires the search box, list and confirm button, and stores the mode. initData sends the
 * request and is run again on each search and on LoadService retry. In mode 5, chatAddList
 * collects the picked user ids across reloads and is copied into Constants.CHAT_ADD_SELECT_LIST on
 * confirm. Two RxBus @Subscribe handlers close the screen on a prescription advice event or a
 * referral video message.
 */
package com.prirerex.xiaoyi.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetDepartmentDoctors
import com.prirerex.xiaoyi.bean.GetDepartmentDoctors.ListBean
import com.prirerex.xiaoyi.event.PrescriptionAdviceEvent
import com.prirerex.xiaoyi.event.VideoMsgEvent
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorDetailsActivity
import com.prirerex.xiaoyi.ui.activity.pharmacy.PrescriptionAdviceActivity
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorDepartmentListAdapter
import com.prirerex.xiaoyi.widget.BaseEditText
import com.hwangjr.rxbus.annotation.Subscribe
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 医生列表
 * */

@Suppress("NAME_SHADOWING")
class DoctorDepartmentActivity: BaseActivity() {
    private var title: String? = null
    /**
     * Sent as department_id2. It stays 0 when the extra is absent, because Bundle.getInt returns 0
     * for a missing key.
     */
    private var id = 0
    /**
     * Mode that picks the click action: 4 or 7 opens a consultation, 5 toggles multi-select, 6
     * opens a prescription, and any other value opens doctor details. It is also passed to the
     * adapter.
     */
    private var mType = 0
    /**
     * Assigned in initView; the request callbacks in initData use it to switch between the empty,
     * error and success states.
     */
    private lateinit var loadsir: LoadService<Any>

    /**
     * User ids, as strings, that were picked in mode 5. They are kept apart from the beans so a
     * new list can restore each pick.
     */
    private var chatAddList = ArrayList<String>()
    private var baseList = ArrayList<ListBean>()
    /**
     * Built on first access around the list held at that moment. Later lists reach it only through
     * setList, so reassigning baseList alone does not change what is shown.
     */
    private val mAdapter by lazy { DoctorDepartmentListAdapter(baseList) }
    /**
     * Empty until a search is made, so the first request sends an empty search value.
     */
    private var mSearch = ""

    override fun layoutId(): Int {
        return R.layout.activity_doctor_depart
    }

    override fun initView() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The retry lambda runs initData again when the user taps an error or empty page.
        loadsir = LoadServiceInit(refreshLayout) { initData() }
        intent.extras?.run {
            title = getString("title")
            id = getInt("id")
            mType=getInt("type")
        }
        findViewById<ImageView>(R.id.msgIv).setOnClickListener { finish() }
        // The confirm button appears only in mode 5. It appends the current picks to the shared
        // list, then closes the screen.
        if (mType==5){
            findViewById<TextView>(R.id.sure_tv).visibility= View.VISIBLE
            findViewById<TextView>(R.id.sure_tv).setOnClickListener{
                Constants.CHAT_ADD_SELECT_LIST.addAll(chatAddList)
                finish()
            }
        }

        // Reacts only to the keyboard's search action. Returning false leaves the event
        // unconsumed, so the default editor handling still runs.
        findViewById<BaseEditText>(R.id.search_title).setOnEditorActionListener { v, actionId, event ->
            if (actionId==EditorInfo.IME_ACTION_SEARCH){
                mSearch = findViewById<BaseEditText>(R.id.search_title).text.toString()
                initData()
            }
            false
        }
        val layout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val recycler = findViewById<RecyclerView>(R.id.recycler)

                // Pull-to-refresh and load-more are both off, so the list is one unpaged request
                // that only search or retry repeats.
                layout.setEnableRefresh(false)
                layout.setEnableLoadMore(false)
                recycler.apply {
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    layoutManager = LinearLayoutManager(context)
                    adapter = mAdapter
                }

                mAdapter.setType(mType)
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    val listBean = adapter.getItem(position) as ListBean
                    when (mType) {
                        4 -> {//转诊
                            startActivity(Intent(
                                this@DoctorDepartmentActivity,
                                ConsultationActivity::class.java
                            ).putExtra("data", listBean).putExtra("isShow", false))
                        }
                        // Tapping a doctor with user_id 12 sets isSelect true and adds "12".
                        // Tapping again sets it false and removes "12". Then the whole list
                        // redraws.
                        5 -> {//群发消息好友
                            // The flag lives on the bean; when initData() replaces the list it is
                            // set again from chatAddList, so earlier picks stay picked.
                            listBean.isSelect = !listBean.isSelect
                            if (listBean.isSelect) {
                                chatAddList.add(listBean.user_id.toString())
                            }else chatAddList.remove(listBean.user_id.toString())
                            mAdapter.notifyDataSetChanged()
                        }
                        // Opens prescription advice for this doctor, passing doctor_id and a fixed
                        // type of 0.
                        6 -> {
                            //开处方
                            startActivity(
                                Intent(
                                    this@DoctorDepartmentActivity,
                                    PrescriptionAdviceActivity::class.java
                                ).putExtra(
                                    "doctor_id",
                                    listBean.doctor_id
                                ).putExtra("type", 0)
                            )
                        }
                        7 -> {//问诊
                            startActivity(Intent(this@DoctorDepartmentActivity, ConsultationActivity::class.java).putExtra("data", listBean).putExtra("isShow",false))
                        }
                        else -> {//正常
                            // Normal mode: opens the details screen with the doctor's id under the
                            // key "id".
                            val bundle = Bundle()
                            bundle.putInt("id", baseList[position].id)
                            DoctorDetailsActivity.startDoctorDetailsActivity(this@DoctorDepartmentActivity, bundle)
                        }
                    }
                }
    }

    /**
     * Builds the query from id and mSearch. A null or empty list shows the empty page and leaves
     * baseList as it was. A non-empty list replaces baseList, sets each bean's isSelect from
     * chatAddList and hands the list to the adapter.
     */
    override fun initData() {
        val map = HashMap<String, Any>()
        map["department_id2"] = id
        map["search"] = mSearch
        ApiServerResponse.getInstence().getDepartmentDoctors(map, object : RetrofitObserver<BaseResponse<GetDepartmentDoctors>>(this) {
            override fun onSuccess(response: BaseResponse<GetDepartmentDoctors>) {
                if (response.data.list.isNullOrEmpty()) loadsir.showCallback(EmptyCallback::class.java)
                else {
                    loadsir.showSuccess()
                    baseList = response.data.list as ArrayList<ListBean>
                    baseList.forEach { it.isSelect = chatAddList.contains(it.user_id.toString()) }
                    mAdapter.setList(baseList)
                }
            }
            // A server-side failure shows its message as a toast and switches to the error page; a
            // network failure shows the error page and passes the exception to ExceptionHandle.
            override fun onServiceError(response: BaseResponse<GetDepartmentDoctors>) {
                ToastUtils.showShort(response.msg)
                loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }
        })
    }

    companion object {
        /**
         * Puts the bundle into the intent as extras, which initView reads. A null context starts
         * nothing.
         */
        fun startDoctorDepartmentActivity(context: Context?, bundle: Bundle) {
            if (context != null)
                context.startActivity(Intent(context, DoctorDepartmentActivity::class.java).putExtras(bundle))
        }
    }

    @Subscribe
    fun prescriptionAdvice(event: PrescriptionAdviceEvent) {
        finish()
    }

    @Subscribe
    fun referralFinish(event: VideoMsgEvent) {
        // Only a REFERRAL_TYPE video message closes the screen; other types are ignored.
        if (event.type == VideoMsgEvent.VideoMsgType.REFERRAL_TYPE) finish()
    }

    override fun start() {

    }
}
