/*
 * Returns a GradientDrawable whose stroke width and corner radius are scaled from dp by the
 * context's density; only the rectangle shape is offered.
 */
package app.util2

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Builds shapes with a stroke, a fill and round corners; sizes in dp.
 */
object GradientHelper {
    enum class Shape(val value: Int) {
        RECTANGLE(GradientDrawable.RECTANGLE)
    }

    fun getGradientDrawable(
        ctx: Context, shape: Shape, strokeColor: Int, fillColor: Int, strokeWidth: Float, cornerRadius: Float
    ): Drawable {
        val density = ctx.resources.displayMetrics.density
        return GradientDrawable().apply {
            this.shape = shape.value
            setColor(fillColor)
            // The stroke width is truncated: 1.5 dp at density 2.75 is 4.125, giving 4 px.
            setStroke((strokeWidth * density).toInt(), strokeColor)
            // The radius keeps its fraction, since cornerRadius takes a float.
            this.cornerRadius = cornerRadius * density
        }
    }
}
