/*
 * Shows a doctor's bookable time slots for one day of the week and passes the chosen slot on to a
 * preview screen. The day strip built from DateUtils.getDate() sits in a horizontal list. Tapping
 * a day sets week and date, then reloads slots through getDoctorsReserveList using the doctor id,
 * week and type. The reply fills a morning grid and an afternoon grid, which share one selection:
 * picking a slot in one grid clears the other. The button packs week, date, doctor id, the
 * selected slot id and type into a bundle for MakeAnAppointmentToPreviewActivity.
 */
package com.prirerex.xiaoyi.ui.fragment.doctor

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.DataBean
import com.prirerex.xiaoyi.bean.GetDoctorsReserveList
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.MakeAnAppointmentToPreviewActivity
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorDateAdapter
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorDatePmAdapter
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorWeekAdapter
import com.prirerex.xiaoyi.utils.DateUtils
import com.just.agentweb.LogUtils
import java.util.Calendar

class DoctorAppointmentFragment : BaseFragment() {
    companion object {
        /**
         * Builds the fragment and sets the type both in its arguments and directly on the field.
         */
        fun setInstance(type: Int): DoctorAppointmentFragment {
            val mFragment = DoctorAppointmentFragment()
            // The type is kept in the arguments as well, so a recreated fragment reads it back in
            // initView.
            mFragment.arguments = Bundle().apply { putInt("type", type) }
            mFragment.type=type
            return mFragment
        }
    }

    /**
     * Read in initView from the hosting activity's "id" intent extra, defaulting to 0 when that
     * extra is absent. It is sent as "id" in the request and as "doctors_id" in the bundle.
     */
    private var DoctorId:Int=0
    private var type: Int=0

    override fun getLayoutId(): Int {
        return R.layout.fragment_doctor_appointment
    }

    override fun lazyLoad() {
        reLoad()
    }

    /**
     * Day number sent to the server. DAY_OF_WEEK minus 1 gives 0 for Sunday through 6 for
     * Saturday, and 0 is then replaced by 7, so Monday to Saturday are 1 to 6 and Sunday is 7.
     */
    var week=0
    private fun reLoad() {
        // Resets CURRENT_PAGE before loading, although loadData itself never reads it.
        CURRENT_PAGE = 1
        loadData()
    }

    private var dateList: java.util.ArrayList<DataBean> = arrayListOf()

    override fun initView() {
        type = arguments!!.getInt("type")
        dateList = DateUtils.getDate()
        // Marks the entry for today. Calendar's DAY_OF_WEEK is 1 for Sunday, so on a Tuesday it is
        // 3 and matches the entry whose week is 2. If no entry matches, week stays 0 and becomes 7
        // below, and date stays empty.
        for (i in 0..dateList.size-1){
            if(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1==dateList[i].week){
                dateList[i].isSelect=true
                week=dateList[i].week
                date=dateList[i].data
            }
        }
        // activity!! throws if the fragment is not attached when initView runs.
        DoctorId = activity!!.intent.getIntExtra("id",0)
        // Sunday is sent as 7
        if (week==0){
            week=7
        }
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled=false
        }
        recycler.layoutManager =
            LinearLayoutManager(recycler.getContext())
        (recycler.layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        // First access to mAdapter happens here, after dateList was replaced above, so the lazy
        // adapter wraps the list from DateUtils rather than the initial empty one.
        recycler.adapter = mAdapter

        val recycler2 = requireView().findViewById<RecyclerView>(R.id.recyclerAM).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        // Morning slots are laid out two per row; the afternoon grid below does the same.
        recycler2.layoutManager =
            GridLayoutManager(
                recycler2.getContext(), 2
            )
        recycler2.adapter = amAdapter

        val recycler3 = requireView().findViewById<RecyclerView>(R.id.recyclerPM).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        recycler3.layoutManager =
            GridLayoutManager(
                recycler3.getContext(), 2
            )
        recycler3.adapter = pmAdapter
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Only the tapped day stays selected. The request carries week but not date; date
                // is assigned right after and is stamped onto each returned slot in onSuccess. Any
                // slot selection is left in place until the new lists replace it.
                dateList[position].isSelect = true
                week = dateList[position].week
                if (week==0){
                    week=7
                }
                loadData()
                date = dateList[position].data
                for ((index,value )in dateList.withIndex()) {
                   if(index!=position){
                       value.isSelect = false
                   }
                }
                mAdapter!!.notifyDataSetChanged()
            }

        })
        amAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Toggling means a second tap on the selected slot deselects it. Every other
                // morning and afternoon slot is cleared, so at most one slot is selected across
                // both grids.
                amlist[position].isSelect = !amlist[position].isSelect
                for ((index,value )in amlist.withIndex()) {
                    if(index!=position){
                        value.isSelect = false
                    }
                }
                for (value in pmList) {
                    value.isSelect = false
                }
                amAdapter!!.notifyDataSetChanged()
                pmAdapter!!.notifyDataSetChanged()
            }

        })
        pmAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Mirror of the morning handler, so the one-selection rule holds from either grid.
                pmList[position].isSelect = !pmList[position].isSelect
                for ((index,value )in pmList.withIndex()) {
                    if(index!=position){
                        value.isSelect = false
                    }
                }
                for (value in amlist) {
                        value.isSelect = false
                }
                amAdapter?.notifyDataSetChanged()
                pmAdapter!!.notifyDataSetChanged()
            }

        })
        requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
            // Stays 0 when no slot is selected. Because the afternoon loop runs last, it would
            // take precedence if both grids somehow held a selection.
            var sel_id=0
            for (v in amlist) {
                if (v.isSelect) {
                    sel_id = v.id
                }
            }
            for (v in pmList) {
                if (v.isSelect) {
                    sel_id = v.id
                }
            }
            val bundle=Bundle().apply {
                putInt("week",week)
                putString("date",date)
                putInt("doctors_id",DoctorId)
                putInt("sel_id",sel_id)
                putInt("type",type)
            }
            MakeAnAppointmentToPreviewActivity.statMakeAnAppointmentToPreviewActivity(context, bundle)
        }
    }

    private fun loadData() {
        showLoading()
        val map = HashMap<String, Any>()
        map["id"] =  DoctorId
        map["week"] = week
        map["type"] = type
        LogUtils.e("e", map.toString())
        // The observer is given this fragment; showLoading is paired with dismissLoading only in
        // the network-error path shown here.
        ApiServerResponse.getInstence().getDoctorsReserveList(map, object :
            RetrofitObserver<BaseResponse<GetDoctorsReserveList>>(this) {
            override fun onSuccess(response: BaseResponse<GetDoctorsReserveList>) {
                // mAdapter is null when the activity was absent at its first access, and in that
                // case the reply is ignored.
                if (mAdapter != null) {
                    if (response.data.morning != null && response.data.morning.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.lin2).visibility = View.VISIBLE
                        // amlist is replaced by the response list, and setList passes the new
                        // instance to the adapter; every slot gets the currently selected date.
                        amlist = response.data.morning as java.util.ArrayList<GetDoctorsReserveList.MorningBean>
                        for (v in amlist) {
                            v.date = date
                        }
                        amAdapter?.setList(amlist)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.lin2).visibility = View.GONE
                        // Clearing the current list, instead of assigning a new one, empties both
                        // the field and the list the adapter holds, and the section is hidden.
                        amlist.clear()
                        amAdapter?.setList(amlist)
                    }
                    if (response.data.afternoon != null && response.data.afternoon.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.lin1).visibility = View.VISIBLE
                        pmList =
                            response.data.afternoon as java.util.ArrayList<GetDoctorsReserveList.AfternoonBean>
                        for (v in pmList) {
                            v.date = date
                        }
                        pmAdapter?.setList(pmList)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.lin1).visibility = View.GONE
                        pmList.clear()
                        pmAdapter?.setList(pmList)
                    }
                    // The toast appears only when both sections came back null or empty.
                    if ((response.data.morning == null || response.data.morning.isEmpty()) && (response.data.afternoon == null || response.data.afternoon.isEmpty())) {
                        showToast(this@DoctorAppointmentFragment, "当前医生没有设置当天就诊时间")
                    }
                }

            }

            override fun onServiceError(response: BaseResponse<GetDoctorsReserveList>) {
                // Shows the server's message; the reply leaves the lists and adapters as they
                // were.
                showToast(this@DoctorAppointmentFragment, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * Built on first access, and only if an activity is present at that moment; it keeps a
     * reference to whatever dateList holds then.
     */
    private val mAdapter: DoctorWeekAdapter? by lazy {
        activity?.let { DoctorWeekAdapter(dateList) }
    }
    private var amlist: java.util.ArrayList<GetDoctorsReserveList.MorningBean> = arrayListOf()
    private var pmList: java.util.ArrayList<GetDoctorsReserveList.AfternoonBean> = arrayListOf()
    /**
     * Created with the initial amlist. Later replacements of amlist reach it only through setList
     * in onSuccess.
     */
    private val amAdapter: DoctorDateAdapter? by lazy {
        activity?.let {
            DoctorDateAdapter(
                amlist
            )
        }
    }
    private val pmAdapter: DoctorDatePmAdapter? by lazy {
        activity?.let {
            DoctorDatePmAdapter(
                pmList
            )
        }
    }
    /**
     * The data value of the selected day. It stays empty until a day in dateList matches today or
     * is tapped.
     */
    var date=""
}
