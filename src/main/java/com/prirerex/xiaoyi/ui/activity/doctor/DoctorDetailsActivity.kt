/*
 * Shows one doctor's profile: the activity reads an "id" extra, asks the server for that doctor's
 * details, and fills an image banner and a three-tab pager (introduction, posts, reviews) from the
 * response. The top-bar star toggles the favourite state through a second request, and its icon is
 * swapped only after that request succeeds. The consultation, pharmacy and appointment views get
 * their click listener only inside the details success callback, so they carry values from the
 * loaded doctor. The loading indicator is shown before the details request and dismissed in each
 * of its three callbacks.
 */
package com.prirerex.xiaoyi.ui.activity.doctor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetDoctorsInfoBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.ChoosingADoctorForConsultationActivity
import com.prirerex.xiaoyi.ui.activity.MainActivity
import com.prirerex.xiaoyi.ui.adapter.HomePageAdapter
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorD1Fragment
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorD2Fragment
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorD3Fragment
import com.prirerex.xiaoyi.utils.BannerImageLoader
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_doctor_details.*

class DoctorDetailsActivity : BaseActivity(), View.OnClickListener {

    private val titles: MutableList<String> = ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()

    private var rightButton: QMUIAlphaImageButton? = null
    // Picks the star icon: primary-coloured when true, white when false.
    private var isCollect = false // 是否收藏

    // doctor_id comes from the server response while mId comes from the launching intent; collect
    // and order actions use doctor_id, so they send 0 until the details load.
    private var doctor_id = 0
    private var mId = 0
    // Doctor's username from the response, passed on to the consultation screen.
    private var name = ""

    override fun initView() {
        val mBundle: Bundle? = intent.extras
        mBundle?.let {
            // Without an "id" extra, mId stays 0, and 0 is what the details request sends.
            mId = it.getInt("id")
        }


        mTopBar.setTitle("医生介绍")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // isCollect is still false here, so the white icon shows until the details response sets
        // the real state.
        rightButton = mTopBar.addRightImageButton(if (isCollect) R.mipmap.ic_shoucang_primary else R.mipmap.ic_shoucang_white, R.id.right).apply {
            setOnClickListener {
                // 收藏
                doctorCollect()
            }
        }

    }

    override fun initData() {
        // The indicator stays visible until one of the three callbacks below dismisses it.
        showLoading()
        val map = HashMap<String, Any>()
        map["id"] = mId
        ApiServerResponse.getInstence().getDoctorsInfo(map, object : RetrofitObserver<BaseResponse<GetDoctorsInfoBean>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<GetDoctorsInfoBean>) {
                dismissLoading()
                val info = response.data.info
                isCollect = info.is_collect != 1
                doctor_id = info.id
                name = info.username
                // Redraws the star now that the server state is known, because initView drew it
                // before any data arrived.
                rightButton?.setImageResource(if (isCollect) R.mipmap.ic_shoucang_primary else R.mipmap.ic_shoucang_white)
                val images: MutableList<String> = ArrayList()
                // Copies scroll_images into a fresh list that is handed to the banner.
                for (image in info.scroll_images) {
                    images.add(image)
                }
                //设置样式，里面有很多种样式可以自己都看看效果
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                //设置图片加载器
                banner.setImageLoader(BannerImageLoader())
                //设置图片网址或地址的集合
                banner.setImages(images)
                //设置轮播的动画效果,内含多种特效，可点入方法内查找后内逐一体验
                banner.setBannerAnimation(Transformer.Default)
                //设置是否为自动轮播，默认是“是”。
                banner.isAutoPlay(true)
                //设置轮播间隔时间
                banner.setDelayTime(3000)
                //设置指示器的位置，小点点，左中右。
                banner.setIndicatorGravity(BannerConfig.CENTER)
                //必须最后调用的方法，启动轮播图。
                banner.start()
                // Clearing first keeps both lists at exactly three matching entries if this
                // callback runs again.
                fragments.clear();
                titles.clear();
                // The first tab receives the whole response data, while the other two receive only
                // mId from the intent, not doctor_id from the response.
                fragments.add(DoctorD1Fragment.getInstance(response.data))
                fragments.add(DoctorD2Fragment.setInstance(mId)) // 发布
                fragments.add(DoctorD3Fragment.getInstance(mId))
                titles.add("简介")
                titles.add("发布")
                titles.add("评价")
                viewpager.adapter = HomePageAdapter(
                        supportFragmentManager).let {
                    it.setData(fragments, titles)
                    it
                }
                // A limit of 3 keeps all three fragments in memory while switching tabs.
                viewpager.offscreenPageLimit = titles.size
                sliding_tabs.setViewPager(viewpager)
                viewpager.currentItem = 0
                // Registered here, after doctor_id and name are filled, so each bottom action
                // sends loaded values.
                consultLay.setOnClickListener(this@DoctorDetailsActivity)
                pharmacyLay.setOnClickListener(this@DoctorDetailsActivity)
                orderLay.setOnClickListener(this@DoctorDetailsActivity)
                
                
            }

            override fun onServiceError(response: BaseResponse<GetDoctorsInfoBean>) {
                showToast(this@DoctorDetailsActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 收藏
     */
    private fun doctorCollect() {
        val map = HashMap<String, Any>()
        map["doctor_id"] = doctor_id
        LogUtils.e(map.toString())
        // The same request is sent for both adding and removing; the reply carries no state, and
        // the local flag simply flips on each success.
        ApiServerResponse.getInstence().doctorCollect(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                // The flag and icon change only on success, so a failed request leaves the star as
                // it was.
                isCollect = !isCollect
                rightButton?.setImageResource(if (isCollect) R.mipmap.ic_shoucang_primary else R.mipmap.ic_shoucang_white)
                ToastUtils.showShort(response.msg)
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@DoctorDetailsActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    @SingleClick
    override fun onClick(v: View) {

        // Only the pharmacy branch uses this bundle; the consultation branch builds its own.
        val bundle = Bundle()
        when (v.id) {
            com.prirerex.user.R.id.consultLay -> {
                // Type 1 is passed along with the doctor's id and name to start a consultation
                // with this doctor.
                ChoosingADoctorForConsultationActivity.startChoosingADoctorForConsultationActivity(this, Bundle().apply {
                    putInt("type",1)
                    putInt("id", doctor_id)
                    putString("name", name)
                })

            }
            com.prirerex.user.R.id.pharmacyLay -> {

                // Opens MainActivity and asks it to show tab index 2 through the "currTabIndex"
                // key.
                bundle.putInt("currTabIndex",2)
                startActivity(Intent(baseContext, MainActivity::class.java).putExtras(bundle))
            }
            com.prirerex.user.R.id.orderLay -> {
                val intent = Intent(baseContext, DoctorAppointmentActivity::class.java)
                // The doctor_id goes under "id", but DoctorAppointmentActivity reads only
                // "position", so it opens on its first tab.
                intent.putExtra("id", doctor_id)
                startActivity(intent)

            }
        }
    }

    companion object {
        fun startDoctorDetailsActivity(
                context: Context?, bundle: Bundle) {
            // A null context starts nothing; FLAG_ACTIVITY_NEW_TASK lets this be called from a
            // non-Activity context such as an application context.
            if (context != null) {
                context.startActivity(
                        Intent(context, DoctorDetailsActivity::class.java).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(bundle))
            }
        }
    }

    override fun layoutId() = R.layout.activity_doctor_details

    override fun start() {

    }

}
