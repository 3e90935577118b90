/*
 * Routes an order string from the backend to a payment channel by its type code. Alipay goes
 * through PayHelper. WeChat goes through the private WeChatPay, which parses the string as JSON
 * and sends a PayReq through the WeChat SDK. The outcome of a started payment is not returned from
 * launch.
 */
package app.pay

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import event.PayErrorEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Hands an order to its channel: 4097 Alipay, 4098 WeChat. When the channel cannot be
 * started, PayErrorEvent is posted.
 */
object PayLauncher {
    const val TYPE_ALIPAY = 4097
    const val TYPE_WECHAT = 4098

    fun launch(activity: Activity, payInfo: String, type: Int) {
        when (type) {
            TYPE_ALIPAY -> PayHelper(activity).pay(payInfo)
            TYPE_WECHAT -> WeChatPay(activity).pay(payInfo)
            else -> EventBus.getDefault().post(PayErrorEvent())
        }
    }

    /** The order JSON holds the fields of WeChat's PayReq. */
    private class WeChatPay(private val activity: Activity) : PayProvider {
        override fun pay(orderInfo: String) {
            try {
                val json = JSONObject(orderInfo)
                val appId = json.optString("appid")
                // The API object is created with the appid taken from the order itself, so the
                // order JSON must carry it.
                val api = WXAPIFactory.createWXAPI(activity, appId, false)
                val req = PayReq().apply {
                    this.appId = appId
                    partnerId = json.optString("partnerid")
                    prepayId = json.optString("prepayid")
                    packageValue = json.optString("package")
                    nonceStr = json.optString("noncestr")
                    timeStamp = json.optString("timestamp")
                    sign = json.optString("sign")
                }
                // A missing WeChat app short-circuits before sendReq; sendReq returns false when
                // the request could not be handed over.
                if (!api.isWXAppInstalled || !api.sendReq(req)) {
                    EventBus.getDefault().post(PayErrorEvent())
                }
            } catch (e: Exception) {
                // Malformed order text lands here as a JSONException from the JSONObject
                // constructor.
                EventBus.getDefault().post(PayErrorEvent())
            }
        }

        /**
         * Nothing is held between calls, so there is nothing to free.
         */
        override fun release() {}
    }
}
