/*
 * Debounces clicks. Each listener keeps the time of the click it last accepted, and it passes a
 * click on only when at least CLICK_INTERVAL milliseconds have gone by since then.
 */
package app.util2

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

private const val CLICK_INTERVAL = 500L

/**
 * A click listener that drops a second click on the same view within the interval.
 */
fun View.onClick(action: () -> Unit) {
    // Captured by this listener alone, so each view has its own timer; starting at 0 lets the
    // first click through.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // With clicks at 1000 and 1400 ms, the second is dropped because 400 < 500. A dropped
        // click doesn't move last, so a click at 1500 ms passes.
        if (now - last >= CLICK_INTERVAL) {
            last = now
            action()
        }
    }
}

/**
 * An item click on a BRVAH adapter that drops a second click within the interval.
 */
fun BaseQuickAdapter<*, *>.setItemClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    // One timer per adapter is shared by all rows, so a tap on a different item within the
    // interval is dropped as well.
    var last = 0L
    setOnItemClickListener { adapter, view, position ->
        val now = System.currentTimeMillis()
        if (now - last >= CLICK_INTERVAL) {
            last = now
            listener(adapter, view, position)
        }
    }
}
