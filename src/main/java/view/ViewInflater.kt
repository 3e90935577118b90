/*
 * Adds a ViewGroup extension that inflates a layout resource with the group's own context and
 * returns the new root view.
 */
package view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutResId: Int): View {
    // Passing false keeps the view detached; the parent only supplies its layout params.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
