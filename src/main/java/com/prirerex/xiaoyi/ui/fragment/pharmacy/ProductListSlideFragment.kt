/*
 * Filter panel shown in a drawer beside a goods list. lazyLoad reads an optional
 * second_classification_id from the host activity's intent and requests a category list, which is
 * shown as single-select tags. The panel tracks the chosen tag's id, a chufang/feichufang radio
 * choice and a min/max price typed by the user. Reset puts every value back to its default, and
 * confirm posts all four values as a GoodsSortEvent on RxBus. setDrawerLayout must be called
 * before confirm or onDestroy, since both dereference drawerLayout with !!.
 */
package com.prirerex.xiaoyi.ui.fragment.pharmacy

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.CategoryListEntity
import com.prirerex.xiaoyi.event.GoodsSortEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.showToast
import com.hwangjr.rxbus.RxBus
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.popup_goods_details.*

class ProductListSlideFragment : BaseFragment(),View.OnClickListener{

    private var drawerLayout: DrawerLayout? = null
    private var toggle: ActionBarDrawerToggle? = null
    // Id of the selected category tag, or 0 when no tag is selected.
    private var category: Int = 0
    private var priceMin: String = ""
    private var priceMax: String = ""
    private var brandList = ArrayList<CategoryListEntity.ListBean>()
    // A value of -1 means the intent carried no id, so the request is sent without an "id" key.
    private var second_classification_id :Int = -1
    // Set to 1 by chufang and 0 by feichufang; -1 is the initial value and the value after reset.
    private var goods_attr: Int = -1
    override fun getLayoutId(): Int {
        return  R.layout.popup_goods_details
    }

    override fun initView() {
        filter_reset.setOnClickListener(this)
        filter_sure.setOnClickListener(this)
        // Besides setting goods_attr, this highlights the checked button in colorPrimary and
        // resets the other to text_color.
        rgp.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.chufang -> {
                    chufang.setTextColor(context!!.resources.getColor(R.color.colorPrimary))
                    feichufang.setTextColor(context!!.resources.getColor(R.color.text_color))
                    goods_attr = 1
                }
                R.id.feichufang -> {
                    chufang.setTextColor(context!!.resources.getColor(R.color.text_color))
                    feichufang.setTextColor(context!!.resources.getColor(R.color.colorPrimary))
                    goods_attr = 0
                }
            }
        }
    }

    override fun lazyLoad() {
        // Missing extras leave second_classification_id at -1, and the list is still requested.
        val bundle: Bundle? = activity?.intent?.extras
        if (bundle != null) {
            second_classification_id = bundle.getInt("second_classification_id",-1)
        }
        getClassificationList()
    }

    //品牌/规格列表
    private fun getClassificationList(){
        var map : HashMap<String, Any> = HashMap()
        if (second_classification_id != -1){
            map["id"] = second_classification_id
        }
        Log.e("map", "$map")

        ApiServerResponse.getInstence().getCatList(map,object :RetrofitObserver<BaseResponse<CategoryListEntity>>(this@ProductListSlideFragment){
            override fun onServiceError(response: BaseResponse<CategoryListEntity>) {
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                showToast(e.message.toString())
            }

            override fun onSuccess(response: BaseResponse<CategoryListEntity>) {

                // A null list leaves brandList and the tags unchanged.
                response.data.list?.let {
                    brandList = it as ArrayList<CategoryListEntity.ListBean>
                    setBrandTag()
                }
            }
        })
    }

    //自定义流式布局
    private fun setBrandTag() {
        // If the fragment's view is already gone, this is null and no adapter is set.
        val tagFlowLayout = view?.findViewById<TagFlowLayout>(R.id.flow_country)
        tagFlowLayout?.let {
            it.adapter = object : TagAdapter<CategoryListEntity.ListBean>(brandList){
                override fun getView(parent: FlowLayout?, position: Int, t: CategoryListEntity.ListBean?): View {
                    val inflater = LayoutInflater.from(it.context)
                    val view = inflater.inflate(R.layout.item_tag_border_2, parent, false)
                    val tvTag = view.findViewById<RadioButton>(R.id.rb)
                    tvTag.text = t?.name
                    return view
                }
            }
            // One tag at most, so category holds a single id.
            it.maxSelectCount = 1
            // selectedList already reflects this click. For example, tapping position 2 sets
            // category to brandList[2].id, and tapping it again deselects it and sets category
            // back to 0.
            it.setOnTagClickListener { view, position, parent ->
                category = if (it.selectedList.contains(position)) brandList[position].id else 0
                true
            }
        }

    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.filter_reset -> {  //重置

                // Clearing the selection alone does not redraw the tags; notifyDataChanged makes
                // them render unselected.
                flow_country.selectedList.clear()
                flow_country.adapter.notifyDataChanged()
                chufang.isChecked = false
                feichufang.isChecked = false
                feichufang.setTextColor(context!!.resources.getColor(R.color.text_color))
                chufang.setTextColor(context!!.resources.getColor(R.color.text_color))
                category = 0
                price_min.setText("")
                price_max.setText("")
                goods_attr = -1
            }
            R.id.filter_sure -> {  //确认
                drawerLayout?.closeDrawers()
                // The price text is passed on as is, so a blank field gives an empty string.
                priceMin = price_min.text.toString()
                priceMax = price_max.text.toString()

                // category 0 and goods_attr -1 are the reset values, sent when nothing was chosen.
                RxBus.get().post(GoodsSortEvent(category, goods_attr, priceMin, priceMax))
                drawerLayout!!.closeDrawers()
            }
        }
    }

    // context is cast to Activity, so passing any other Context throws here.
    fun setDrawerLayout(drawer_layout: DrawerLayout, context: Context) {
        this.drawerLayout = drawer_layout
        toggle = object : ActionBarDrawerToggle(context as Activity, drawer_layout,R.string.app_name, R.string.app_name) {

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }

        }
        // The toggle is kept in a field so onDestroy can remove this same listener.
        drawer_layout.setDrawerListener(toggle)
    }




    override fun onDestroy() {
        super.onDestroy()
        // Throws if setDrawerLayout was never called, because both fields would still be null.
        drawerLayout!!.removeDrawerListener(toggle!!)
    }
}
