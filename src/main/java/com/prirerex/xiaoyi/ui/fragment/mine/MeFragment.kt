/*
 * Shows the signed-in user's profile page: it fetches the user's info from the server, fills the
 * header and counters, and sends each tap to a related screen. initView makes this fragment the
 * single click listener for every tappable view, and onClick picks the action from the view id.
 * loadData runs from lazyLoad and again on every onResume, so the page refreshes when the user
 * comes back from any screen it launched. A successful load keeps the balance, QR url, invitation
 * code and avatar in fields, which onClick later passes as extras, and also writes the profile to
 * MMKV.
 */
package com.prirerex.xiaoyi.ui.fragment.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.UserInfoBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.home.MsgActivity
import com.prirerex.xiaoyi.ui.activity.mine.AddressListActivity
import com.prirerex.xiaoyi.ui.activity.mine.ApplyInActivity
import com.prirerex.xiaoyi.ui.activity.mine.InvCodeActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyCheckActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyCouponsActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyEMRActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyFocusActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyInvoiceActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyPointActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyWalletActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyYiZhuActivity
import com.prirerex.xiaoyi.ui.activity.mine.ServiceActivity
import com.prirerex.xiaoyi.ui.activity.mine.SettingActivity
import com.prirerex.xiaoyi.ui.activity.mine.UserInfoActivity
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.fragment_mine.*

class MeFragment : BaseFragment(), View.OnClickListener{

    // Starts the profile request; onResume sends the same request again each time the fragment
    // resumes.
    override fun lazyLoad() {
        loadData()
    }

    private var loadsir: LoadService<Any>? = null
    // Wallet balance as the server's string, kept so it can go out as an extra; it stays "0.00"
    // until a load succeeds.
    var money = "0.00"
    // qrUrl, avatar and code are filled only by a successful load, and a QR tap sends whatever
    // values they hold at that moment.
    private var qrUrl = ""
    private var avatar = ""
    private var code = ""

    override fun initView() {
        // Sets the top spacer to the status bar height so the header content starts below the
        // status bar.
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)
        // Every view here reports to this fragment, so onClick needs a branch for each of these
        // ids; an id without a branch does nothing when tapped.
        msgIv.setOnClickListener(this)
        QRCodeIv.setOnClickListener(this)
        user_lay.setOnClickListener(this)
        num1Lay.setOnClickListener(this)
        num2Lay.setOnClickListener(this)
        num3Lay.setOnClickListener(this)
        num4Lay.setOnClickListener(this)
        order_tv.setOnClickListener(this)
        order_s1.setOnClickListener(this)
        order_s2.setOnClickListener(this)
        order_s3.setOnClickListener(this)
        order_s4.setOnClickListener(this)
        jiancha.setOnClickListener(this)
        fapiao.setOnClickListener(this)
        guanzhu.setOnClickListener(this)
        bingli.setOnClickListener(this)
        ruzhu.setOnClickListener(this)
        shezhi.setOnClickListener(this)
        dizhi.setOnClickListener(this)
        kefu.setOnClickListener(this)
    }

    private fun loadData() {
        // Results come back through the callback object's overrides, and only onSuccess changes
        // the views and fields.
        ApiServerResponse.getInstence()
                .getUserInfo(object : RetrofitObserver<BaseResponse<UserInfoBean>>(this){
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: BaseResponse<UserInfoBean>) {
                        GlideUtils.showImageView(
                                context, R.mipmap.ic_default_head, response.data.list.avatar, user_img)
                        user_name.text = response.data.list.nickname
                        // Keeps the first four and last four characters of the mobile number, so
                        // 13812345678 becomes 1381****5678; the number must have at least four
                        // characters, or substring throws.
                        user_phone.text = response.data.list.mobile.substring(0,4) +
                                "****" + response.data.list.mobile.substring(response.data.list.mobile.length - 4, response.data.list.mobile.length)
                        num4.text = response.data.list.coupon.toString()
                        num3.text = response.data.list.advice.toString()
                        num2.text = response.data.list.score.toString()
                        num1.text = response.data.list.money
                        // These four fields are the values onClick later hands to the wallet and
                        // invitation-code screens.
                        money = response.data.list.money
                        qrUrl = response.data.list.qr_url
                        code = response.data.list.invitation_code
                        avatar = response.data.list.avatar

                        // Stores the profile in MMKV under fixed keys and replaces the earlier
                        // values on every successful load.
                        MMKVUtil.encode("SP_KEY_USERNAME", response.data.list.nickname)
                        MMKVUtil.encode("SP_KEY_AVATAR", response.data.list.avatar)
                        MMKVUtil.encode("SP_KEY_MONEY", response.data.list.money)
                        MMKVUtil.encode("SP_KEY_BANK_CARD", response.data.list.bank_card)
                        MMKVUtil.encode("SP_KEY_ALIPAY", response.data.list.alipay)
                        MMKVUtil.encode("SP_KEY_PHONE", response.data.list.mobile)
                        MMKVUtil.encode("SP_KEY_URGENT_NAME", response.data.list.emergency_name)
                        MMKVUtil.encode("SP_KEY_URGENT_PHONE", response.data.list.emergency)
                    }
                    override fun onServiceError(response: BaseResponse<UserInfoBean>) {
                        // Shows the server's message, and the views keep whatever values they had
                        // before.
                        this@MeFragment.showToast(response.msg)
                    }
                    override fun onNetError(e: Throwable) {
                        // Hands the error to ExceptionHandle; no view or field is updated.
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    @SingleClick
    override fun onClick(v: View) {
        // One Bundle is made per click, and only the order branches fill it; the other branches
        // start their activities without it.
        val b = Bundle()
        when (v.id){
            /*查看购买的(已下单)的订单*/
            R.id.order_s1->{
                // The position extra tells MyOrderActivity which entry point was used: 1 to 4 for
                // these four shortcuts, 0 for order_tv.
                b.putInt("position",1)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.order_s2->{
                b.putInt("position",2)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.order_s3->{
                b.putInt("position",3)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.order_s4->{
                b.putInt("position",4)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            /*我的优惠券*/
            R.id.num4Lay->{
                startActivity(Intent(context, MyCouponsActivity::class.java))
            }
            /*我的积分*/
            R.id.num2Lay->{
                startActivity(Intent(context, MyPointActivity::class.java))
            }
            /*我的医助*/
            R.id.num3Lay->{
                startActivity(Intent(context, MyYiZhuActivity::class.java))
            }
            /*我的钱包*/
            R.id.num1Lay->{
                // Sends the balance string from the last successful load, or "0.00" if no load has
                // succeeded yet.
                val intent = Intent(context, MyWalletActivity::class.java)
                intent.putExtra("money",money)
                startActivity(intent)
            }

            R.id.QRCodeIv->{
                // Sends the QR url, avatar and invitation code captured by the last successful
                // load.
                val intent = Intent(context, InvCodeActivity::class.java)
                intent.putExtra("qrUrl",qrUrl)
                intent.putExtra("avatar",avatar)
                intent.putExtra("code",code)
                startActivity(intent)
            }
            R.id.kefu->{
                startActivity(Intent(context, ServiceActivity::class.java))
            }
            R.id.shezhi->{
                startActivity(Intent(context, SettingActivity::class.java))
            }
            R.id.ruzhu->{
                startActivity(Intent(context, ApplyInActivity::class.java))
            }
            R.id.user_lay->{
                startActivity(Intent(context, UserInfoActivity::class.java))
            }
            R.id.order_tv->{
                b.putInt("position",0)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.msgIv->{
                startActivity(Intent(context, MsgActivity::class.java))
            }
            R.id.guanzhu->{
                startActivity(Intent(context, MyFocusActivity::class.java))
            }
            R.id.jiancha->{
                startActivity(Intent(context, MyCheckActivity::class.java))
            }
            R.id.dizhi->{
                startActivity(Intent(context, AddressListActivity::class.java))
            }
            R.id.fapiao->{
                startActivity(Intent(context, MyInvoiceActivity::class.java))
            }
            R.id.bingli->{
                // Uses its own bundle with type 1 rather than the shared b.
                val bundle = Bundle()
                bundle.putInt("type", 1)
                startActivity(Intent(context, MyEMRActivity::class.java).putExtras(bundle))
            }


        }
    }

    // Reloads on every resume, so changes made in a launched screen appear when the user returns.
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    companion object {
        /**
         * Returns a new fragment with an empty arguments bundle.
         */
        fun getInstance(title: String): MeFragment {
            val fragment = MeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
