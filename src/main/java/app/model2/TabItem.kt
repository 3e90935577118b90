package app.model2

/**
 * tabPos is mutable and kept separate from the inherited value field.
 */
class TabItem(
    var tabPos: Int
) : ValueBox()
