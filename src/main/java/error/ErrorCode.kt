/*
 * Holds the integer codes the app gives to failures it raises itself.
 */
package error

/** Codes of the failures that the app reports itself. */
object ErrorCode {
    const val OFFLINE = -1
}
