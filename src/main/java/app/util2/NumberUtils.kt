/*
 * Rounds, formats and divides prices with BigDecimal and half-up rounding, so decimal strings are
 * rounded as written, not after conversion to a binary double.
 */
package app.util2

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Price arithmetic in BigDecimal.
 */
object NumberUtils {
    /** The price rounded half-up to two decimals; 0.0 for a missing or malformed price. */
    fun round2(price: String?): Double =
        price?.toBigDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP)?.toDouble() ?: 0.0

    /** Two decimals at most, without trailing zeros: "19.90" gives "19.9", "30.00" gives "30". */
    fun formatPrice(price: String): String = roundToPlain(price, 2)

    fun roundToPlain(value: String, scale: Int): String {
        // Text that is not a number comes back unchanged, so formatPrice("free") returns "free".
        val number = value.toBigDecimalOrNull() ?: return value
        return number.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }

    /**
     * A b of 0 throws ArithmeticException. With scale 2, 1 / 3 gives 0.33 and 2 / 3 gives 0.67,
     * because half-up rounds 0.666… up.
     */
    fun divide(a: Int, b: Int, scale: Int): Number =
        BigDecimal(a).divide(BigDecimal(b), scale, RoundingMode.HALF_UP).toDouble()

    fun divideToFloat(a: Int, b: Int, scale: Int): Float = divide(a, b, scale).toFloat()
}
