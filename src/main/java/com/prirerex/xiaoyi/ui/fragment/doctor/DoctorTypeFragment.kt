/*
 * Shows a two-pane picker: on the left, hospitals fetched from the server and filtered by a search
 * text; on the right, the departments of the selected hospital. Loading starts from lazyLoad or
 * from a search passed in through the AllHospitalActivity listener. Each non-empty hospital result
 * marks the first hospital selected and then requests its departments. Clicking a hospital stores
 * its name and id in MMKV, moves the selection mark to it and reloads the right pane. Both
 * adapters are created lazily over the list fields, and the request callbacks give each new list
 * to its adapter through setList.
 */
package com.prirerex.xiaoyi.ui.fragment.doctor

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.GetHospitailistBean
import com.prirerex.xiaoyi.bean.GetHospitalDepartmentBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.AllHospitalActivity
import com.prirerex.xiaoyi.ui.adapter.doctor.ProductRightAdapter
import com.prirerex.xiaoyi.ui.adapter.doctor.ProductSortAdapter
import com.tencent.mmkv.MMKV

class DoctorTypeFragment : BaseFragment(), AllHospitalActivity.SearchListener {


    /**
     * A new search only replaces the filter text and refetches hospitals, which in turn reloads
     * the departments of the first match.
     */
    override fun onSearchClick(search: String) {
        mSearchString = search
        getHospitalList()
    }

    /**
     * Sent as the "search" value, so the first load goes out with an empty filter.
     */
    private var mSearchString: String = ""
    private var baseList: ArrayList<GetHospitailistBean.ListBean> = ArrayList()
    /**
     * Built over the initial empty list; because the callbacks later reassign baseList to a new
     * object, each new list is handed over with setList.
     */
    private val mAdapter: ProductSortAdapter by lazy {
        ProductSortAdapter(baseList)
    }
    private var mData: ArrayList<GetHospitalDepartmentBean.ListBean> = ArrayList()


    private val rightAdapter: ProductRightAdapter by lazy {
        ProductRightAdapter(mData)
    }
    /**
     * Stays 2 only when the fragment has no arguments; when arguments exist, initView overwrites
     * it and then copies it into rightAdapter.
     */
    private var type=2

    override fun lazyLoad() {
        loadData()
    }

    override fun initView() {
        val bundle = arguments
        if (bundle != null) {
            // getInt gives 0 if the bundle exists but has no "type" key.
            type = bundle.getInt("type")
        }


        requireView().findViewById<RecyclerView>(R.id.rv_sort).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }.also {
            rightAdapter.type=type
            mAdapter.setOnItemClickListener { _, _, position ->
                baseList[position].isSelect = !baseList[position].isSelect
                // The chosen hospital is written under fixed MMKV keys before its departments are
                // requested.
                MMKV.defaultMMKV().encode("hospital_name", baseList[position].name)
                MMKV.defaultMMKV().encode("hospital_id", baseList[position].id)
                getDepartmentList(baseList[position].id)
                // The loop leaves only the clicked row selected, overriding the toggle above;
                // clicking position 2 of four rows gives false, false, true, false.
                // notifyDataSetChanged runs once per row.
                baseList.forEachIndexed { index, data ->
                    data.isSelect = true
                    if (index != position) {
                        data.isSelect = false
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_right).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = rightAdapter
        }
    }




    //加载数据
    private fun loadData() {
        // Resets the page counter to 1, but the hospital request itself sends only the search
        // text.
        CURRENT_PAGE = 1
        getHospitalList()
    }

    private fun getHospitalList() {
        val map = mutableMapOf<String, Any>()
        map["search"] = mSearchString
        ApiServerResponse.getInstence().getHospitalList(map, object :
            RetrofitObserver<BaseResponse<GetHospitailistBean>>(this) {
            override fun onSuccess(response: BaseResponse<GetHospitailistBean>) {
                // A null or empty list leaves the previous hospitals and departments on screen
                // unchanged.
                if (!response.data.list.isNullOrEmpty()) {
                    baseList = response.data.list as ArrayList<GetHospitailistBean.ListBean>
                    baseList[0].isSelect=true
                    mAdapter.setList(baseList)
                    getDepartmentList(baseList[0].id)
                }
            }

            override fun onServiceError(response: BaseResponse<GetHospitailistBean>) {
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun getDepartmentList(hospitalId: Int) {
        val map = mutableMapOf<String, Any>()
        map["hospital_id"] = hospitalId
        ApiServerResponse.getInstence().getHospitalDepartment(map, object :
            RetrofitObserver<BaseResponse<GetHospitalDepartmentBean>>(this) {
            override fun onSuccess(response: BaseResponse<GetHospitalDepartmentBean>) {
                // An empty result keeps the previously shown departments, even though a different
                // hospital is now selected.
                if (!response.data.list.isNullOrEmpty()) {
                    mData = response.data.list as ArrayList<GetHospitalDepartmentBean.ListBean>
                    rightAdapter.setList(mData)
                }
            }

            override fun onServiceError(response: BaseResponse<GetHospitalDepartmentBean>) {
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.item_doctor_type

    companion object {
        /**
         * Puts type into the arguments bundle so that initView can read it back.
         */
        fun getInstance(type: Int): DoctorTypeFragment {
            val fragment = DoctorTypeFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment

        }
    }
}
