package global

/** Process-wide switches. */
object AppGlobals {
    /** Whether popups may show by themselves; off once the player has opened. */
    var allowAutoShow = true
}
