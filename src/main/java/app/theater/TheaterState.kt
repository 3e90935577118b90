package app.theater

/** The theater's state for this process. */
object TheaterState {
    /** The user closed the continue-watching card; it stays closed. */
    var isRecordClosed = false
}
