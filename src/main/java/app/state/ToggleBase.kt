/*
 * Exposes a numeric state code; the values are left to each implementer.
 */
package app.state

/** Something with a state code. */
interface ToggleBase {
    fun getState(): Int
}
