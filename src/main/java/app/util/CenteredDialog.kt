/*
 * Shows a dialog whose window is placed by a gravity value and sized to a fraction of the screen
 * width set at construction.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * 自定义对话框，窗口位置由 gravity 决定，宽度为屏幕宽度的 widthPercent/5
 */
class CenteredDialog : Dialog {
    /**
     * Leaves gravity and widthPercent at 0 and does not call applyLayout.
     */
    constructor(context: Context?) : super(context!!)
    private var gravity = 0
    private var widthPercent = 0

    constructor(
        context: Context?,
        themeResId: Int,
        contentView: View?,
        gravity: Int,
        widthPercent: Int
    ) : super(context!!, themeResId) {
        this.gravity = gravity
        this.widthPercent = widthPercent
        setContentView(contentView!!)
        applyLayout()
    }

    fun applyLayout() {
        val windowNonNull = window!!
        val windowParams = windowNonNull.attributes

        windowNonNull.setGravity(gravity)

        val dm = context.resources.displayMetrics
        // Multiplies before dividing: widthPercent 4 on a 1080 px wide screen gives 1080*4/5 = 864
        // px.
        windowParams.width = dm.widthPixels * widthPercent / 5
    }
}
