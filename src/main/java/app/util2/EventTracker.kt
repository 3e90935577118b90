/*
 * Each method passes its arguments unchanged to the matching Analytics call, so every event gets
 * the same user and time tags.
 */
package app.util2

/**
 * Player and ad events, reported through Analytics.
 */
object EventTracker {
    fun track(e: String) = Analytics.track(e)

    fun reportEvent(e: String, bookId: Int, bookName: String, chapterOrder: Int) =
        Analytics.trackWithDetails(e, bookId, bookName, chapterOrder)

    fun reportAdEvent(e: String, map: Map<String, Any?>) = Analytics.track(e, map)
}
