package app.util2

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

private const val CLICK_INTERVAL = 500L

/**
 * A click listener that drops a second click on the same view within the interval.
 */
fun View.onClick(action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= CLICK_INTERVAL) {
            last = now
            action()
        }
    }
}

fun View.click(action: () -> Unit) = onClick(action)

fun View.setClick(action: () -> Unit) = onClick(action)

fun View.setClickAction(action: () -> Unit) = onClick(action)

fun View.setClickListener(action: () -> Unit) = onClick(action)

fun View.setOnClickAction(action: () -> Unit) = onClick(action)

fun View.setOnSafeClick(action: () -> Unit) = onClick(action)

fun View.setOnSafeClickListener(action: () -> Unit) = onClick(action)

fun View.clickNoRepeat(action: () -> Unit) = onClick(action)

fun View.setDebounceClickListener(action: () -> Unit) = onClick(action)

fun setOnClick(view: View, action: () -> Unit) = view.onClick(action)

/**
 * An item click on a BRVAH adapter that drops a second click within the interval.
 */
fun BaseQuickAdapter<*, *>.setItemClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    var last = 0L
    setOnItemClickListener { adapter, view, position ->
        val now = System.currentTimeMillis()
        if (now - last >= CLICK_INTERVAL) {
            last = now
            listener(adapter, view, position)
        }
    }
}
