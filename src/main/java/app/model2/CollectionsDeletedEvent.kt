package app.model2

/**
 * Posted with the ids of the dramas removed from the favourites.
 */
class CollectionsDeletedEvent(val ids: IntArray) : ValueBox()
