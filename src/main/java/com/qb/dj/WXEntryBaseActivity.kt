/*
 * Receives WeChat SDK callbacks: each incoming intent, on create or on a new intent, is handed to
 * an IWXAPI so that onResp is invoked. Pay results become EventBus events for other screens, and
 * the activity then closes.
 */
package com.qb.dj

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import event.OrderRefreshEvent
import app.model2.PaySuccessEvent
import org.greenrobot.eventbus.EventBus
import app.util2.Logger

open class WXEntryBaseActivity : Activity(), IWXAPIEventHandler {

    var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, "", false)
        wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls return this one and not the
        // first launch intent.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * Only pay responses are acted on: 0 posts PaySuccessEvent, -1 and -2 post OrderRefreshEvent,
     * other codes post nothing.
     */
    override fun onResp(resp: BaseResp?) {
        resp?.run {
            if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                when (errCode) {
                    0 -> {
                        Logger.debug("wepay:支付成功")
                        EventBus.getDefault().post(PaySuccessEvent())
                    }
                    -1 -> {
                        Logger.debug("wepay:支付失败")
                        EventBus.getDefault().post(OrderRefreshEvent())
                    }
                    -2 -> {
                        Logger.debug("wepay:取消支付")
                        EventBus.getDefault().post(OrderRefreshEvent())
                    }
                }
            }
        }
        // Runs for every response, including null and non-pay ones, so this activity never stays
        // on screen.
        finish()
    }
}
