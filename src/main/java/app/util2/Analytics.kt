/*
 * Holds the user id and the offset between server and device clocks in process-wide fields, and
 * funnels every helper into the map form of track. The init methods only write log lines;
 * startSession and onAgreePolicy send fixed events.
 */
package app.util2

import app.config.RecommendEntity
import com.qb.dj.App
import com.umeng.analytics.MobclickAgent

/**
 * The app's own event reporting: every event goes to Umeng's analytics, tagged with the user and
 * the server time once they are known.
 */
object Analytics {
    /**
     * Stays -1 until setUserId runs, so earlier events carry user_id -1.
     */
    private var userId = -1L
    private var serverTimeOffset = 0L

    fun init() {
        Logger.info("analytics ready")
    }

    fun setUserId(id: Long) {
        userId = id
    }

    fun setServerTime(time: Long) {
        // Example: a server time of 1,000,500 ms with the device clock at 1,000,000 gives an
        // offset of 500, so later events are stamped 500 ms ahead of the device clock.
        serverTimeOffset = time - System.currentTimeMillis()
    }

    fun startSession() = track("app_session_start")

    fun initTracking() = Logger.debug("analytics tracking for user $userId")

    fun initChannel() = Logger.debug("analytics channel ${AppUtils.getMetaData(App.instance, "UMENG_CHANNEL")}")

    fun initPush() = Logger.debug("analytics push")

    fun initAds() = Logger.debug("analytics ads")

    fun onAgreePolicy() = track("privacy_agree")

    fun track(e: String, map: Map<String, Any?> = emptyMap()) {
        val props = HashMap<String, Any?>(map)
        // Set after the caller's map has been copied, so a caller's own user_id or time key is
        // overwritten.
        props["user_id"] = userId
        props["time"] = System.currentTimeMillis() + serverTimeOffset
        MobclickAgent.onEventObject(App.instance, e, props)
    }

    fun track(e: String, key: String, value: String) = track(e, mapOf(key to value))

    fun trackWithDetails(e: String, bookId: Int, bookName: String, chapterOrder: Int) =
        track(e, mapOf("bookId" to bookId, "bookName" to bookName, "chapterOrder" to chapterOrder))

    /**
     * A null item still sends the event, with all three values null.
     */
    fun trackBook(e: String, item: RecommendEntity?) =
        track(e, mapOf("bookId" to item?.bookId, "bookName" to item?.bookName, "chapterOrder" to item?.chapterOrder))
}
