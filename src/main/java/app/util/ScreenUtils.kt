/*
 * Converts between dp and px with the application's current density, rounding to the nearest whole
 * pixel.
 */
package app.util

import com.qb.dj.App
import kotlin.math.roundToInt

/**
 * Display-metric helpers over the application's resources.
 */
object ScreenUtils {
    private val density: Float
        get() = App.instance.resources.displayMetrics.density

    /**
     * Example: 10 dp at density 2.75 is 27.5, which rounds to 28 px.
     */
    fun dpToPx(dp: Float): Int = (dp * density).roundToInt()

    fun pxToDp(px: Int): Int = (px / density).roundToInt()

    fun screenWidth(): Int = App.instance.resources.displayMetrics.widthPixels

    /** A size that is already in px (from getDimension), rounded to whole pixels. */
    fun dimenToInt(px: Float): Int = px.roundToInt()
}
