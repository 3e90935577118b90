/*
 * Base adapter for lists with a single row layout. Subclasses supply layoutId, and each view
 * holder wraps a view inflated from that layout into the parent, whatever the viewType.
 */
package ui.adapter

import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import view.inflate

abstract class SingleLayoutAdapter<T> : ItemAdapter<T, BaseViewHolder>() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            parent.inflate(
                layoutId()
            )
        )
    }

    @LayoutRes
    abstract fun layoutId(): Int
}
