/*
 * Builds styled text in which only the first character gets an absolute pixel size read from a
 * dimension resource. s must be non-empty, since the span always covers index 0 to 1.
 */
package app.util2

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan

object SpanUtils {
    fun buildSizedSpan(s: String, resId: Int): SpannableStringBuilder {
        val amountPrefixBuilder = SpannableStringBuilder(s)
        val amountPrefixSize = AppUtils.getDimenPixelOffset(resId)
        amountPrefixBuilder.setSpan(
            AbsoluteSizeSpan(amountPrefixSize),
            0,
            1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return amountPrefixBuilder
    }
}
