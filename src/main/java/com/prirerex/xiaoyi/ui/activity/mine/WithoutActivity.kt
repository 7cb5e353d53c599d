/*
 * Runs the withdrawal form. It reads the stored balance once from MMKV, lets the user pick a
 * payout method in WithdrawDialog, takes an amount, and submits it. The dialog callback sets
 * payType and copies the saved account into the bank_card view. onClick handles the three tappable
 * views. The submit button runs checkInfo and then destoonFinanceCash, which posts type and money
 * and closes the screen on success. dialog and mPrice are set in initView, so the click handling
 * relies on it having run first.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.dialog.WithdrawDialog
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.prirerex.xiaoyi.showToast
import com.zj.singclick.SingleClick
import java.text.DecimalFormat

class WithoutActivity : BaseActivity(),View.OnClickListener {

    private lateinit var dialog: WithdrawDialog
    /**
     * Stays 0 until the dialog callback assigns a type, and is sent as "type" in the request.
     */
    private var payType = 0
    /**
     * Used here only to parse text into numbers in checkInfo, never to format output.
     */
    private val format = DecimalFormat("0.00")
    /**
     * The balance kept as the raw stored string, or empty when nothing is stored. It feeds the
     * label, the fill-all button and the balance limit.
     */
    private var mPrice: String = ""

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // When the key is missing, mPrice stays empty, so the label shows no figure between its
        // prefix and suffix.
        if(MMKVUtil.decodeString("SP_KEY_MONEY")!=null){
            mPrice =MMKVUtil.decodeString("SP_KEY_MONEY")!!
        }
        findViewById<TextView>(R.id.price).text="可用余额"+mPrice+"元"
        mTopBar.setTitle("提现")
        mTopBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })
        mTopBar.addRightTextButton("提现记录",R.id.right).setOnClickListener{
            startActivity(Intent(this@WithoutActivity,WithoutListActivity::class.java))
        }
        findViewById<TextView>(R.id.choose_all).setOnClickListener(this)
        findViewById<TextView>(R.id.bank_card).setOnClickListener(this)
        findViewById<TextView>(R.id.btn).setOnClickListener(this)
        // Built once and shown again on every tap of bank_card.
        dialog = WithdrawDialog(this@WithoutActivity)
        // 1: bank card, 3: Alipay; the saved account is shown as the chosen method
        dialog.setPayTypeDialogClick { type ->
            payType=type
            // Any other type still updates payType but leaves the shown account as it was. If the
            // saved account is missing, the text becomes empty and checkInfo later stops at its
            // first check.
            when(type){
                1 -> findViewById<TextView>(R.id.bank_card).text= MMKVUtil.decodeString("SP_KEY_BANK_CARD")
                3 -> findViewById<TextView>(R.id.bank_card).text= MMKVUtil.decodeString("SP_KEY_ALIPAY")
            }
        }
    }



    override fun initData() {
    }

    override fun layoutId() = R.layout.activity_with_out

    override fun start() {

    }

    @SingleClick
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.choose_all -> {
                // Fills in the whole balance. With no stored balance it writes 0.00, which
                // checkInfo then rejects as not above zero.
                if(""!=mPrice){
                    findViewById<EditText>(R.id.money).setText(mPrice)
                }else{
                    findViewById<EditText>(R.id.money).setText("0.00")
                }
            }
            R.id.bank_card -> dialog.show()
            R.id.btn -> {
                if(checkInfo())
                destoonFinanceCash()
            }
        }
    }
    /**
     * Shows the loading state here; each of the three callbacks dismisses it. money is sent as the
     * typed text, unchanged, so 5 goes out as "5", not "5.00".
     */
    private fun destoonFinanceCash(){
        showLoading()
        var map = HashMap<String,Any>()
        map ["type"]= payType
        map["money"]= findViewById<EditText>(R.id.money).getText().toString()
        ApiServerResponse.getInstence().addWithdrawUser(map,object : RetrofitObserver<BaseResponse<Any>>(this){
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@WithoutActivity, "提现申请成功")
                // Closing returns to the previous screen; the stored balance is not updated here.
                finish()
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@WithoutActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
    }
    /**
     * Runs four checks in order and stops at the first failure with a toast: a method is shown,
     * the amount is not blank, the amount is above zero, and the amount does not exceed the
     * balance.
     */
    private fun checkInfo(): Boolean{
        if(StringUtils.isTrimEmpty(findViewById<TextView>(R.id.bank_card).text.toString())){
            showToast(this@WithoutActivity, "请选择提现方式")
            return false
        }
        if(StringUtils.isTrimEmpty(findViewById<EditText>(R.id.money).text.toString())){
            showToast(this@WithoutActivity, "请输入提现金额")
            return false
        }
        // Both 0 and 0.00 parse to 0.0 and stop here.
        if(format.parse(findViewById<EditText>(R.id.money).text.toString()).toDouble()<=0){
            showToast(this@WithoutActivity, "请输入大于0的金额")
            return false
        }
        // Balance and amount are both parsed the same way; an amount equal to the balance passes,
        // for example 50.00 against 50. No stored balance counts as 0.
        if(format.parse(mPrice.ifEmpty { "0" }).toDouble()<format.parse(findViewById<EditText>(R.id.money).text.toString()).toDouble()){
            showToast(this@WithoutActivity, "余额不足")
            return false
        }
        return true
    }
}
