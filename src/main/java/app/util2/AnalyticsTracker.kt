package app.util2

import com.qb.dj.App
import com.umeng.analytics.MobclickAgent

/**
 * Events for Umeng's analytics.
 */
object AnalyticsTracker {
    fun onEvent(e: String) {
        MobclickAgent.onEvent(App.instance, e)
    }

    fun onEventObject(e: String, map: Map<String, Any?>) {
        MobclickAgent.onEventObject(App.instance, e, map)
    }

    fun onEventWithParam(e: String, key: String, value: String) {
        onEventObject(e, mapOf(key to value))
    }

    fun onEventWithParams(e: String, map: Map<String, Any?>) = onEventObject(e, map)
}
