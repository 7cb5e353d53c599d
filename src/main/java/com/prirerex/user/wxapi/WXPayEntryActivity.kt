package com.prirerex.user.wxapi

import android.app.Activity
import android.os.Bundle
import com.hwangjr.rxbus.RxBus
import com.prirerex.xiaoyi.event.WXPayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat calls this back with the result of a pay request: it reaches the waiting screens as a
 * WXPayEvent, 1 when paid, else WeChat's error code.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity has no screen of its own. It closes as soon as WeChat's intent has been
        // handed to this handler.
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        // Responses to other request types are dropped, so only pay results are posted.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Success becomes 1 and any other result keeps its own code, so listeners must not
            // read 0 as success.
            RxBus.get().post(WXPayEvent(if (resp.errCode == BaseResp.ErrCode.ERR_OK) 1 else resp.errCode))
        }
    }
}
