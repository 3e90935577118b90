package event

/** The favourites or the watch history changed. */
class HistoryChangedEvent
