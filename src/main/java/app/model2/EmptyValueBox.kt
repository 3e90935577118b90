package app.model2

/**
 * Carries no data of its own; only the inherited value, initially 0.
 */
class EmptyValueBox() : ValueBox()
