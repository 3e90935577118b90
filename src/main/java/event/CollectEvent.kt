package event

/** A drama was collected or uncollected on another screen. */
data class CollectEvent(val collected: Boolean, val bookId: Int)
