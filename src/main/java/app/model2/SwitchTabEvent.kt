package app.model2

/**
 * Asks the main screen to show the page at tabPos.
 */
class SwitchTabEvent(
    var tabPos: Int
) : ValueBox()
