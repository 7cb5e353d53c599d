/*
 * Main tabbed screen. The five-tab bar calls switchFragment, which hides every fragment created so
 * far and then shows, or creates on first use, the fragment for the chosen tab inside
 * fl_container, all in one transaction. mIndex holds the current tab. It is read from the saved
 * Bundle, written in onSaveInstanceState, and changed by a tab tap or by a "currTabIndex" extra
 * arriving through onNewIntent. initView and initData store the login type, show a first-run
 * dialog while a stored status flag is false, and send the device registration id. A bus event
 * sets that flag, and two back presses within two seconds close the activity.
 */
package com.prirerex.xiaoyi.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.TabEntity
import com.prirerex.xiaoyi.event.MainFEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.windowSet
import com.prirerex.xiaoyi.ui.activity.mine.ServiceActivity
import com.prirerex.xiaoyi.ui.dialog.MainDialog
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorFragment
import com.prirerex.xiaoyi.ui.fragment.home.HomeFragment
import com.prirerex.xiaoyi.ui.fragment.mine.MeFragment
import com.prirerex.xiaoyi.ui.fragment.pharmacy.PharmacyFragment
import com.prirerex.xiaoyi.ui.fragment.school.SchoolFragment
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), View.OnClickListener {
    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    private var isUser = false
    private var mHomeFragment: HomeFragment? = null
    private var mDoctorFragment: DoctorFragment? = null
    private var mPharmacyFragment: PharmacyFragment? = null
    private var mSchoolFragment: SchoolFragment? = null
    private var mMineFragment: MeFragment? = null
    // mTitles, mIconSelectIds and mIconUnSelectIds are parallel arrays indexed by tab position.
    // initTab reads all three at the same index, so they must keep the same length and order as
    // the cases in switchFragment.
    private val mTitles = arrayOf("首页", "名医", "药房", "学院 ", "我的")
    private val mIconUnSelectIds = intArrayOf(R.mipmap.ic_home_normal,
            R.mipmap.ic_doctor_normal, R.mipmap.ic_his_normal, R.mipmap.ic_school_normal, R.mipmap.ic_mine_normal)

    private var mIndex = 0
    private val mIconSelectIds = intArrayOf(R.mipmap.ic_home_select,
            R.mipmap.ic_doctor_select, R.mipmap.ic_his_select, R.mipmap.ic_school_select, R.mipmap.ic_mine_select)
    private val mTabEntities = ArrayList<CustomTabEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved index is read before super.onCreate. A Bundle without the key yields 0, which
        // is the home tab.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)
        getMBaseLayout()!!.visibility = View.GONE
        setSwipeBackEnable(false)
        initTab()

        // switchFragment sets currentTab again from mIndex, so these two calls must agree on the
        // index.
        tab_layout.currentTab = mIndex
        switchFragment(mIndex)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This is null only when the intent itself is null. An intent without the extra yields 0,
        // so the activity jumps to the home tab.
        val currTabIndex = intent?.getIntExtra("currTabIndex", 0)
        if (currTabIndex != null) {
            switchFragment(currTabIndex)
        }
    }

    private fun initTab() {
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        tab_layout!!.setTabData(mTabEntities)
        tab_layout!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {}
        })

    }

    private fun switchFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (position) {
            // The same pattern holds for each tab. If the field is null, the fragment is created
            // with its title and added under a tag. Otherwise show returns the transaction, which
            // is not null, so the condition is false and only the queued show takes effect.
            0 -> if (mHomeFragment == null || transaction.show(mHomeFragment!!) == null) {
                mHomeFragment = HomeFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mHomeFragment!!, "home")
            }
            1 -> if (mDoctorFragment == null || transaction.show(mDoctorFragment!!) == null) {
                mDoctorFragment = DoctorFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mDoctorFragment!!, "doctor")
            }
            2 -> if (mPharmacyFragment == null || transaction.show(mPharmacyFragment!!) == null) {
                mPharmacyFragment = PharmacyFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mPharmacyFragment!!, "pharmacy")
            }
            3 -> if (mSchoolFragment == null || transaction.show(mSchoolFragment!!) == null) {
                mSchoolFragment = SchoolFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mSchoolFragment!!, "school")
            }
            4 -> if (mMineFragment == null || transaction.show(mMineFragment!!) == null) {
                mMineFragment = MeFragment.getInstance(mTitles[position])
                transaction.add(R.id.fl_container, mMineFragment!!, "me")
            }
            else -> {
            }
        }
        // The customer-service button is visible on tabs 0 to 3 and hidden on tab 4. Any other
        // position leaves it as it was.
        when (position) {
            0 -> fab_customer_service.visibility = View.VISIBLE
            1 -> fab_customer_service.visibility = View.VISIBLE
            2 -> fab_customer_service.visibility = View.VISIBLE
            3 -> fab_customer_service.visibility = View.VISIBLE
            4 -> fab_customer_service.visibility = View.GONE
        }


        mIndex = position
        tab_layout.currentTab = mIndex
        // commitAllowingStateLoss lets a switch commit even after the state has been saved, for
        // example when it comes from onNewIntent. The change may then be lost if the activity is
        // restored.
        transaction.commitAllowingStateLoss()
    }

    // Every fragment that exists is hidden, so after the same transaction shows one fragment, only
    // that one is visible.
    private fun hideFragments(transaction: FragmentTransaction) {
        mHomeFragment?.let {
            transaction.hide(it)
        }
        mDoctorFragment?.let {
            transaction.hide(it)
        }
        mPharmacyFragment?.let {
            transaction.hide(it)
        }
        mSchoolFragment?.let {
            transaction.hide(it)
        }
        mMineFragment?.let {
            transaction.hide(it)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Only the tab index is written, and only when tab_layout is not null.
        if (tab_layout != null) {
            outState.putInt("currTabIndex", mIndex)
        }
    }

    override fun initView() {
        // Login type 2 is kept both in Constants and in MMKV storage.
        Constants.LOGIN_TYPE = 2
        MMKVUtil.encode("LOGIN_TYPE", 2)
        fab_customer_service.setOnClickListener(this)
    }

    override fun initData() {
        // The dialog appears while the stored flag is false, and getMainEventResult writes that
        // flag. The decoded value is force-unwrapped, so a null result throws.
        if (!MMKVUtil.decodeBoolean("SP_KEY_STATUS")!!) {
            var dialog = MainDialog(this)
            dialog!!.show()
            windowSet(this, dialog)
        }
        setRegistrationId()

    }

    override fun start() {

    }

    //向服务器提交设备注册ID
    private fun setRegistrationId() {
        var map = HashMap<String, Any>()
        // Sends an empty id while the push service has not yet stored one.
        val registrationID = MMKVUtil.decodeString("SP_KEY_REGISTRATION") ?: ""
        map["addRegistrationId"] = registrationID
        // All three callbacks are empty, so success, network failure and server error are all
        // ignored.
        ApiServerResponse.getInstence().setRegistrationId(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
            }

            override fun onNetError(e: Throwable) {
            }

            override fun onServiceError(response: BaseResponse<Any>) {
            }


        })
    }

    @Subscribe
    fun getMainEventResult(event: MainFEvent) {
        // If firstOpenApp is true, false is stored, so the dialog shows again on the next start,
        // and the activity closes. Otherwise true is stored, and initData no longer shows the
        // dialog.
        if (event.firstOpenApp) {
            MMKVUtil.encode("SP_KEY_STATUS", false)
            finish()

        } else {
            MMKVUtil.encode("SP_KEY_STATUS", true)
        }

    }


    // This holds the time of the last back press. It starts at 0, so the first press always shows
    // the toast.
    private var mExitTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms stores 10000. A press at 11500 gives a difference of
            // 1500, which is within 2000, so the activity finishes. A press at 12500 would give
            // 2500, which restarts the window instead.
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                finish()

            } else {
                mExitTime = System.currentTimeMillis()
                showToast(this, "再按一次退出程序")
            }
            // Returning true consumes the back key, so the default handling does not run.
            return true
        }
        return super.onKeyDown(keyCode, event)

    }

    override fun onClick(v: View?) {
        // Only the floating button is handled here, and it opens ServiceActivity.
        when (v?.id) {
            R.id.fab_customer_service ->
                //在线客服
                startActivity(Intent(this, ServiceActivity::class.java))
        }
    }
}
