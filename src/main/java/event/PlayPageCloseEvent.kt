package event

/** The player page closed. */
class PlayPageCloseEvent
