/*
 * Open base class carrying one mutable integer, starting at zero, for subclasses.
 */
package app.model2

open class ValueBox {
    var value: Int = 0
}
