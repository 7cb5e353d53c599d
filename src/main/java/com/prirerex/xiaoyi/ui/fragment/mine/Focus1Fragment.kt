/*
 * Shows the user's collected goods as a paged list in a refreshable RecyclerView and lets the user
 * select rows and delete them. loadData fetches the page named by the counter CURRENT_PAGE;
 * refresh, retry and reLoad set it back to 1, and load-more raises it until it reaches lastPage
 * from the last response. An edit mode, switched by a FocusChooseEvent on the bus, changes what an
 * item click does: instead of opening CheckMerchantActivity, it toggles that item's choose flag.
 * The same mode shows the bottom bar that holds the select-all checkbox and the delete button.
 * Delete sends the chosen goods ids and reloads from page 1 on success.
 */
package com.prirerex.xiaoyi.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.MyGoodsCollect
import com.prirerex.xiaoyi.event.FocusChooseEvent
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.ui.activity.pharmacy.CheckMerchantActivity
import com.prirerex.xiaoyi.ui.adapter.mine.Focus1Adapter
import com.prirerex.xiaoyi.setSafeListener
import com.prirerex.xiaoyi.showToast
import com.hwangjr.rxbus.annotation.Subscribe
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.fragment_focus.*

class Focus1Fragment : BaseFragment() ,CompoundButton.OnCheckedChangeListener{

    // Assigned in initView and used by every loadData callback, so loadData needs initView to have
    // run first.
    private lateinit var loadsir : LoadService<Any>
    // Last page number reported by the server; it stays 0 until a load succeeds, so load-more
    // before that ends with no more data.
    private var lastPage = 0
    // Backing list whose choose flags the delete button reads; page 1 replaces it with the
    // response list and later pages append to it.
    var baseList = arrayListOf<MyGoodsCollect.DataBean>()
    private var isEdit = false

    // Null if the fragment has no activity when first accessed, in which case the list gets no
    // adapter and the adapter calls are skipped.
    private val mAdapter : Focus1Adapter? by lazy { activity?.let { Focus1Adapter(baseList) }}
    override fun lazyLoad() {
        reLoad()
    }

    // Restarts paging from the first page; called by lazyLoad, by the load-sir retry and after a
    // successful delete.
    private fun reLoad() {
        refreshLayout.setNoMoreData(false)
        CURRENT_PAGE = 1
        loadData()
    }


    override fun initView() {
        // Retry action run from the error or empty page that load-sir shows over refreshLayout.
        loadsir = LoadServiceInit(refreshLayout) {
            refreshLayout.setNoMoreData(false)
            CURRENT_PAGE = 1
            reLoad()
        }

        refreshLayout.setOnRefreshListener {
            refreshLayout.setNoMoreData(false)
            CURRENT_PAGE = 1
            loadData()
        }

        refreshLayout.setOnLoadMoreListener {
            // With lastPage 3 and CURRENT_PAGE 3 no request is made and the footer switches to no
            // more data; with CURRENT_PAGE 2 page 3 is fetched.
            if(CURRENT_PAGE<lastPage) {
                CURRENT_PAGE += 1
                loadData()
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        recycler.run {
            setHasFixedSize(true)
            this.isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this.context)
            this.adapter = mAdapter
        }

        mAdapter?.setNbOnItemClickListener {
                adapter, view, i ->
            var item = adapter.getItem(i) as MyGoodsCollect.DataBean
            // The item is changed in place, so only its row is rebound.
            if(isEdit){
                item.choose = !item.choose
                mAdapter!!.notifyItemChanged(i)
            }else{
                var bundle = Bundle()
                bundle.putInt("goods_id", item.goods_id)
                CheckMerchantActivity.startCheckMerchantActivity(this.context,bundle)
            }
        }

        // The fragment itself answers the select-all checkbox through onCheckedChanged.
        hide_radius_none.setOnCheckedChangeListener(this)
        del.setSafeListener {
            if(baseList!!.size>0){
                var goods_id = ""
                // Chosen ids 5 and 9 build ",5,9", and substring(1) drops the leading comma to
                // send "5,9"; if nothing is chosen the string stays empty and no request is made.
                for (position in 0 until baseList!!.size) {
                    if(baseList!![position].choose){
                        goods_id += ","+baseList[position].goods_id
                    }
                }
                if(""!=goods_id){
                    deleteGoodsCollect(goods_id.substring(1))
                }
            }else{
                showToast(this@Focus1Fragment,"请选择")
            }

        }
    }
    private var allChoose = false
    /**
     * 全选：把所有item的choose设为checkBox的状态
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, allStatus: Boolean) {
        // Does nothing on an empty list; every row may change, hence the full notify.
        if(baseList!!.size>0){
            for (position in 0 until baseList!!.size) {
                baseList!![position].choose = allStatus
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun getFocusChooseEventResult(event : FocusChooseEvent){//点击编辑
        isEdit = event.isEdit
        if(!isEdit){
            btm_lay.visibility = View.GONE
        }else{
            btm_lay.visibility = View.VISIBLE
        }
        // Only the first item carries the edit flag, so only that one is set before the rows are
        // rebound.
        if(baseList!!.size>0){
            baseList!![0].edit = isEdit
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_focus
    }

    private fun loadData(){
        var map = HashMap<String,Any>()
        // The page number is the only request parameter.
        map["page"] = CURRENT_PAGE

        ApiServerResponse.getInstence().getMyGoodsCollect(map,object : RetrofitObserver<BaseResponse<MyGoodsCollect>>(this){
            override fun onSuccess(response: BaseResponse<MyGoodsCollect>) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadsir.showSuccess()
                mAdapter?.run {
                    // An empty first page shows the empty view and leaves baseList unchanged.
                    if(response!!.data!!.data.isNullOrEmpty()&& CURRENT_PAGE==1){
                        loadsir.showCallback(EmptyCallback::class.java)
                        return
                    }
                    if(response!!.data!!.data==null||response!!.data!!.data!!.isEmpty()){
                        if(CURRENT_PAGE<=1){
                            return
                        }
                    }
                    if(CURRENT_PAGE == 1) {//第一次数据
                        baseList.clear()
                        // The list object is replaced, not filled, so setList below is what hands
                        // the new list to the adapter.
                        baseList = response!!.data!!.data as ArrayList<MyGoodsCollect.DataBean>
                        // The new first item carries the edit flag, so the rows keep the current
                        // mode.
                        baseList[0].edit = isEdit
                    }else{
                        // An empty later page adds nothing but still updates lastPage below.
                        baseList.addAll(response!!.data!!.data.orEmpty())
                    }
                    setList(baseList)

                    // Stored after the list is set; load-more compares CURRENT_PAGE with it.
                    lastPage = response!!.data!!.last_page
                }

            }

            override fun onServiceError(response: BaseResponse<MyGoodsCollect>) {
               showToast(this@Focus1Fragment,response!!.msg)
                // A server error replaces the list with the error view, whose retry runs reLoad.
                loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }
        })

    }

    /**
     * 删除
     */
    fun deleteGoodsCollect(focusIds: String) {
        // The loading dialog is dismissed in each of the three callbacks.
        showLoading()
        val map = HashMap<String, Any>()
        // The server receives all chosen ids in one comma-separated "id" value.
        map.put("id", focusIds)
        ApiServerResponse.getInstence().deleteGoodsCollect(map, object:RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>?) {
                dismissLoading()
                showToast(this@Focus1Fragment,response?.msg.toString())
                // Fetching page 1 again drops the deleted rows and clears every choose flag with
                // the new list.
                reLoad()
            }

            override fun onServiceError(response: BaseResponse<Any>?) {
                dismissLoading()
                showToast(this@Focus1Fragment,response?.msg.toString())
            }

            override fun onNetError(e: Throwable?) {
                dismissLoading()
                e?.let({ ExceptionHandle.handleException(it) })
            }
        })
    }

    companion object {
        /**
         * Builds a fragment with no arguments; all state starts empty and is filled by lazyLoad.
         */
        fun setInstance():Focus1Fragment{
            return Focus1Fragment()
        }
    }
}
