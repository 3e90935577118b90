/*
 * Makes ClickableSpans inside a TextView respond to taps without also firing the view's own click.
 * ClickableSpanMovementMethod finds the span under the finger on DOWN and UP. On DOWN it selects
 * that span; on UP it runs the span's onClick. Either way it marks the widget through linkHit. The
 * view clears linkHit at the start of each touch event, and performClick returns early while
 * linkHit is set. That stops a tap on a link from also counting as a tap on the whole view.
 */
package com.qb.dj.widget

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class ClickableSpanTextView : AppCompatTextView {
    /**
     * Set by ClickableSpanMovementMethod during super.onTouchEvent, and read in performClick.
     */
    var linkHit: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Reset before super so that each event starts unmarked. Without the reset, one link tap
        // would block later ordinary clicks.
        linkHit = false
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Returns true with no click listener called, so the tap counts as handled by the span.
        if (linkHit) return true
        else return super.performClick()
    }

    class ClickableSpanMovementMethod : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.action // 获取事件的动作类型

            if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN
            ) {
                var x = event.x.toInt() // 获取触摸点的 X 坐标
                var y = event.y.toInt() // 获取触摸点的 Y 坐标

                // Removes the padding and adds the scroll offset, which turns view coordinates
                // into the text layout's coordinates. Only then can the line and character offset
                // be looked up.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                // Start and end are both off, so this matches any span that covers that character.
                // Only the first match is used.
                val links: Array<ClickableSpan> =
                    buffer.getSpans<ClickableSpan>( // 获取触摸位置上的 ClickableSpan
                        off, off, ClickableSpan::class.java
                    )

                if (links.isNotEmpty()) { // 如果 ClickableSpan 存在
                    if (action == MotionEvent.ACTION_UP) { // 如果动作类型为手指抬起
                        links[0].onClick(widget) // 执行 ClickableSpan 中的点击事件
                    } else if (action == MotionEvent.ACTION_DOWN) { // 如果动作类型为手指按下
                        Selection.setSelection( // 设置 Spannable 的选区
                            buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0])
                        )
                    }
                    widget.run {
                        if (this is ClickableSpanTextView) this.linkHit = true
                    }
                    return true
                } else {
                    // With no span under the finger, any earlier link selection is cleared. The
                    // event is then passed to LinkMovementMethod, but false is returned whatever
                    // that call reports.
                    Selection.removeSelection(buffer) // 否则移除选区
                    super.onTouchEvent(widget, buffer, event) // 执行父类中的触摸事件
                    return false
                }
            }

            // Move, cancel and other actions go to Touch, which handles scrolling the text.
            return Touch.onTouchEvent(widget, buffer, event) // 其他事件交给 Touch 处理
        }


        companion object {
            private var instance: ClickableSpanMovementMethod? = null

            /**
             * Builds the shared instance on first call and returns that same one afterwards.
             * setInstance can replace it or set it to null, and a later call to this method will
             * then build a fresh one.
             */
            fun getOrCreateInstance(): ClickableSpanMovementMethod? {
                if (instance == null) {
                    instance = ClickableSpanMovementMethod()
                }
                return instance
            }

            fun getInstance(): ClickableSpanMovementMethod? {
                return instance
            }

            fun setInstance(instance: ClickableSpanMovementMethod?) {
                this.instance = instance
            }
        }
    }
}
