package event

/** A payment could not be started. */
class PayErrorEvent
