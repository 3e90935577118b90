package event

/** A payment was cancelled or failed. */
class OrderRefreshEvent
