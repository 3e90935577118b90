package app.model2

/**
 * The ids array is stored without a copy, so outside changes show through.
 */
class IdListItem(val ids: IntArray) : ValueBox()
