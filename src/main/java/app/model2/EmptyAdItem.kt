package app.model2

/**
 * Unlike AdItem it has no adResponse; only the inherited value remains.
 */
class EmptyAdItem() : ValueBox()
