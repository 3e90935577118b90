/*
 * Shows a book's serial status as a badge that is either "updating" or "completed". Each variant
 * sets its own text, color and background. The completed flag mirrors the variant on screen, so
 * setCompleted can skip redundant redraws.
 */
package com.qb.dj.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.qb.dj.R

class BookStatusTextView : AppCompatTextView {
    /**
     * Starts false, matching the updating state that every constructor shows.
     */
    private var completed = false

    /**
     * The one-argument and two-argument constructors delegate down to the three-argument one. The
     * updating state is therefore applied once per constructor in the chain, and the outcome is
     * the same whichever constructor is used.
     */
    constructor(context: Context) : this(context, null) {
        showUpdatingState()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        showUpdatingState()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        showUpdatingState()
    }

    /**
     * Callable directly to reset the badge. Because it clears completed, a later
     * setCompleted(true) is not skipped.
     */
    fun showUpdatingState() {
        completed = false
        setText("更新中")
        setTextColor(resources.getColor(R.color.color_ff344c))
        setBackgroundResource(R.drawable.bg_book_status_updating)
    }

    /**
     * Returns early when the state is unchanged. showUpdatingState() clears completed, so the flag
     * always follows what is shown.
     */
    fun setCompleted(completed: Boolean) {
        if (completed == this.completed) {
            return
        }

        this.completed = completed
        if (completed) {
            setText("已完结")
            setTextColor(resources.getColor(R.color.color_999999))
            setBackgroundResource(R.drawable.bg_book_status_completed)
        } else {
            showUpdatingState()
        }
    }
}
