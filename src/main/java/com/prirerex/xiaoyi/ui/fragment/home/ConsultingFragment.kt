/*
 * Shows a paged list of doctor advisory entries chosen by a type value, with pull-to-refresh,
 * load-more and a reminder button on each row. getInstance stores the type in the arguments.
 * initView reads it back, wraps the refresh layout in a LoadSir view, wires the listeners and
 * attaches the adapter. lazyLoad then fetches the page held in CURRENT_PAGE, with status set to
 * the type. The refresh and load-more listeners move CURRENT_PAGE before each call, and lazyLoad
 * either replaces or extends baseList, which the adapter and both click handlers index by
 * position.
 */
package com.prirerex.xiaoyi.ui.fragment.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.GetUserDoctorsAdvisoryList
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.ui.activity.doctor.UserEMRActivity
import com.prirerex.xiaoyi.ui.adapter.doctor.ConsultingAdapter
import com.prirerex.xiaoyi.showToast
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_consulting.*

class ConsultingFragment : BaseFragment() {

    // Set in initView and read by every lazyLoad callback, so lazyLoad must not run before
    // initView or this lateinit property throws.
    private lateinit var loadsir: LoadService<Any>
    var type = 0
    // Rows handed to the adapter through setList; the click handlers look rows up here by adapter
    // position, so it stays the same list the adapter was last given.
    var baseList = arrayListOf<GetUserDoctorsAdvisoryList.DataBean>()
    private val mAdapter: ConsultingAdapter by lazy {
        // The adapter captures type when first accessed, so initView reads type from the
        // arguments before anything else.
        ConsultingAdapter(baseList, type)
    }

    companion object {
        fun getInstance(type: Int): Fragment {
            val fragment = ConsultingFragment()
            val bundle = Bundle()
            // type is kept in the bundle as well, so a fragment the system recreates reads it back.
            bundle.putInt("type", type)
            fragment.type = type
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        type = arguments!!.getInt("type")
        // The lambda is the reload action given to LoadServiceInit, and it fetches CURRENT_PAGE
        // again; the loading view shown next stays until the first reply replaces it.
        loadsir = LoadServiceInit(fragment_consulting_srl) { lazyLoad() }
        loadsir.showCallback(LoadingCallback::class.java)

        // CURRENT_PAGE is incremented before loading and stepped back if the request fails.
        fragment_consulting_srl.setOnLoadMoreListener { ++CURRENT_PAGE;lazyLoad() }
        fragment_consulting_srl.setOnRefreshListener {
            // Going back to page 1 makes onSuccess clear and replace the list instead of appending
            // to it.
            CURRENT_PAGE = 1
            lazyLoad()
        }

        mAdapter.addChildClickViewIds(R.id.item_consulting_reminder_tv)
        // Opening a row passes the fragment's type and that row's id to UserEMRActivity.
        mAdapter.setOnItemClickListener { _, _, i ->
            UserEMRActivity.startUserEMRActivity(context, type, baseList[i].id)
        }
        mAdapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.item_consulting_reminder_tv) {
                // The reminder request goes out only for type 1 lists and for rows whose
                // is_reminder is 1; any other tap on the button does nothing.
                if (type == 1) {
                    if (baseList[i].is_reminder == 1) {
                        val map = hashMapOf<String, Any>()
                        map["id"] = baseList[i].id
                        ApiServerResponse.getInstence().setReminder(map,
                            object : RetrofitObserver<BaseResponse<Any>>(this) {
                                override fun onSuccess(response: BaseResponse<Any>) {
                                    this@ConsultingFragment.showToast("已催单")
                                    // On success the row's reminder field is set to 1 and the
                                    // whole list is redrawn.
                                    baseList[i].reminder = 1
                                    mAdapter.notifyDataSetChanged()
                                }

                                override fun onServiceError(response: BaseResponse<Any>) {
                                    this@ConsultingFragment.showToast(response.msg)
                                    dismissLoading()
                                }

                                override fun onNetError(e: Throwable) {
                                    dismissLoading()
                                    ExceptionHandle.handleException(e)
                                }
                            }
                        )
                    }
                }
            }
        }

        fragment_consulting_rv.setHasFixedSize(true)
        fragment_consulting_rv.isNestedScrollingEnabled = false
        fragment_consulting_rv.layoutManager = LinearLayoutManager(fragment_consulting_rv.context)
        fragment_consulting_rv.adapter = mAdapter
    }

    override fun lazyLoad() {
        val map = hashMapOf<String, Any>()
        map["status"] = type
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getUserDoctorsAdvisoryList(map,
            object : RetrofitObserver<BaseResponse<GetUserDoctorsAdvisoryList>>(this) {
                override fun onSuccess(response: BaseResponse<GetUserDoctorsAdvisoryList>) {
                    fragment_consulting_srl.finishRefresh()
                    fragment_consulting_srl.finishLoadMore()
                    // An empty first page shows the empty view, while an empty later page leaves
                    // the rows already shown in place.
                    if (response.data.data.isNullOrEmpty()) {
                        if (CURRENT_PAGE == 1) loadsir.showCallback(EmptyCallback::class.java)
                    } else {
                        loadsir.showSuccess()
                        // With last_page 3, reaching page 3 marks no more data and stops
                        // load-more. Page 2 clears that flag, so load-more works again after a
                        // refresh.
                        if (CURRENT_PAGE >= response.data.last_page) {
                            fragment_consulting_srl.finishLoadMoreWithNoMoreData()
                        } else {
                            fragment_consulting_srl.setNoMoreData(false)
                        }
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                            // baseList now points at the reply's own list, which setList then
                            // hands to the adapter; the cast expects the parsed list to be an
                            // ArrayList.
                            baseList = response.data.data as ArrayList<GetUserDoctorsAdvisoryList.DataBean>
                        } else {
                            // Later pages append, so page 2's rows follow page 1's in the same
                            // list.
                            baseList.addAll(response.data.data)
                        }
                        mAdapter.setList(baseList)
                    }
                }

                // A failure stops the spinners; a later page steps back so the next pull asks for it
                // again, and a first page gives way to the error view, whose tap reloads.
                override fun onServiceError(response: BaseResponse<GetUserDoctorsAdvisoryList>) {
                    this@ConsultingFragment.showToast(response.msg)
                    dismissLoading()
                    dismissRefresh(fragment_consulting_srl)
                    if (CURRENT_PAGE > 1) CURRENT_PAGE-- else loadsir.showCallback(ErrorCallback::class.java)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                    dismissRefresh(fragment_consulting_srl)
                    if (CURRENT_PAGE > 1) CURRENT_PAGE-- else loadsir.showCallback(ErrorCallback::class.java)
                }
            }
        )
    }

    // Its views, fragment_consulting_srl and fragment_consulting_rv, are reached through the
    // synthetic accessors imported above.
    override fun getLayoutId(): Int {
        return R.layout.fragment_consulting
    }

}
