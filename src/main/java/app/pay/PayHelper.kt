/*
 * Runs an Alipay payment and turns its outcome into EventBus events. pay starts PayTask.payV2 on a
 * new thread, because that call blocks. The result goes to the handler as a message with what
 * equal to MSG_PAY. The handler runs on the main looper. It serialises the result to JSON and
 * reads resultStatus: "9000" posts PaySuccessEvent, while "6001" or "4000" reports the SDK's error
 * fields to QBReporter and posts OrderRefreshEvent. Any other status produces no event.
 */
package app.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.model2.PaySuccessEvent
import app.util2.JsonUtil
import app.util2.Logger
import com.alipay.sdk.app.PayTask
import com.qb.report.QBReporter
import event.OrderRefreshEvent
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

class PayHelper(val activity: Activity) : PayProvider {

    private val handler = PayResultHandler(activity)

    object PayStatus {
        const val STATUS_NONE = 0
        const val STATUS_SUCCESS = "9000"
        const val STATUS_CANCELLED = "6001"
        const val STATUS_FAILED = "4000"
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though pay sends from
     * a worker thread.
     */
    class PayResultHandler(activity: Activity) : Handler(Looper.getMainLooper()) {
        private val activity: WeakReference<Activity>?

        init {
            this.activity = WeakReference(activity)
        }

        /**
         * Expects the SDK's inner result string. It returns silently if that string is empty, has
         * no alipay_trade_app_pay_response object or fails to parse, because the catch swallows
         * the exception.
         */
        fun reportPayException(result: String) {
            if (result.isEmpty()) return
            try {
                val rootResponse = JSONObject(result).optJSONObject("alipay_trade_app_pay_response") ?: return

                val code = rootResponse.optString("code") ?: ""
                val msg = rootResponse.optString("msg") ?: ""
                val subCode = rootResponse.optString("sub_code") ?: ""
                val subMsg = rootResponse.optString("sub_msg") ?: ""

                val prop = hashMapOf<String, String>(
                    "code" to code,
                    "msg" to msg,
                    "subCode" to subCode,
                    "subMsg" to subMsg
                )

                // The backslash escapes the dollar sign, so the event name is the literal text
                // "$payException" and not a string template.
                QBReporter.onTrace("\$payException", prop)
            } catch (e: Exception) {
            }
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            activity ?: return
            when (msg.what) {
                // 1 is MSG_PAY, the only value pay sends.
                1 -> {
                    val result = msg.obj
                    // msg.obj holds the map returned by payV2, and converting it to JSON lets the
                    // fields be read with JSONObject.
                    val obj = JsonUtil.toJson(result)
                    Logger.debug("支付宝支付结果 = $obj")
                    try {
                        val repJson = JSONObject(obj)
                        val resultStatus = repJson.optString("resultStatus")
                        if (!TextUtils.isEmpty(resultStatus) && resultStatus != null) {
                            val statusStr = resultStatus
                            // For example, "6001" reports and posts OrderRefreshEvent, while
                            // "8000" matches no branch and posts nothing.
                            when (statusStr) {
                                PayStatus.STATUS_SUCCESS -> {
                                    EventBus.getDefault().post(PaySuccessEvent())
                                }

                                PayStatus.STATUS_CANCELLED,
                                PayStatus.STATUS_FAILED -> {
                                    // The "result" field is itself a JSON string, so it is parsed
                                    // again inside reportPayException.
                                    val repResultJson = repJson.optString("result")
                                    reportPayException(repResultJson)

                                    EventBus.getDefault().post(OrderRefreshEvent())
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Each call starts a fresh thread. The true passed to payV2 is the SDK's flag for showing its
     * loading UI.
     */
    override fun pay(orderInfo: String) {
        val runnable = Runnable {
            val payTask = PayTask(activity)
            val result = payTask.payV2(orderInfo, true)
            val msg = Message()
            msg.what = MSG_PAY
            msg.obj = result
            handler.sendMessage(msg)
        }
        Thread(runnable).start()
    }

    companion object {
        const val MSG_PAY = 1

        /**
         * Returns true only if some installed activity resolves the alipays URI.
         */
        fun isAlipayInstalled(context: Context): Boolean {
            val uri = Uri.parse("alipays://platformapi/startApp")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val componentName = intent.resolveActivity(context.packageManager)
            return componentName != null
        }
    }

    override fun release() {

    }


}
