/*
 * Searches doctors by the text typed into the search box, lists them, and opens a doctor's details
 * on tap. A request runs when the keyboard's search action fires and shows a loading indicator
 * that every response path dismisses. On success, the doctors of the first returned entry are
 * copied into baseList, which backs the adapter, so item positions index into it.
 */
package com.prirerex.xiaoyi.ui.activity

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.SearchDoctors
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorSearchAdapter
import kotlinx.android.synthetic.main.activity_doctor_search.*

class SearchDoctorActivity :BaseActivity(){


    override fun layoutId(): Int = R.layout.activity_doctor_search


    private var baseList = arrayListOf<SearchDoctors.DoctorsBean>()
    private val mAdapter: DoctorSearchAdapter by lazy { DoctorSearchAdapter(baseList) }

    override fun initView() {

        mTopBar.setTitle("搜索")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Results come as one unpaged list, so both pull gestures are off.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Positions match baseList because the adapter was built from it and is refreshed from
            // it.
            bundle.putInt("id",baseList[position].id)//跳转专家信息详情
            DoctorDetailsActivity.startDoctorDetailsActivity(this,bundle)
        }
        search_title.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                showLoading()
                searchData()
            }
            // Returning false leaves the action unconsumed, so the keyboard still handles it as
            // usual.
            false
        }
        cancel.setOnClickListener { finish() }

    }
    private fun searchData(){
        val map = HashMap<String, Any?>()
        map["search"] = search_title.text.toString()
        ApiServerResponse.getInstence().searchDepartment(map,object : RetrofitObserver<BaseResponse<List<SearchDoctors>>>(this){
            override fun onSuccess(response: BaseResponse<List<SearchDoctors>>) {
                dismissLoading()
                // Only the first entry of the returned list is read; its doctors replace the
                // previous results.
                val searchDoctors = response.data[0]
                baseList.clear()
                baseList.addAll(searchDoctors.doctors)
                mAdapter.setList(baseList)
            }

            override fun onServiceError(response: BaseResponse<List<SearchDoctors>>) {
                dismissLoading()
                // Errors leave the previous results on screen.
                ToastUtils.showShort(response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }
    override fun initData() {

    }

    override fun start() {
    }
}
