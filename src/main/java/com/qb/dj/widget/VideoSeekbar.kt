/*
 * Seek bar that ignores touch until setTouch(true); until then onTouchEvent returns false, so
 * events that VideoControl forwards to it are not consumed.
 */
package com.qb.dj.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class VideoSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var touchEnabled = false

    fun onSeekComplete() {
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (touchEnabled)
            super.onTouchEvent(event)
        else
            false
    }

    fun setTouch(touch: Boolean) {
        touchEnabled = touch
    }

}
