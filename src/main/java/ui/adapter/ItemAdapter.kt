/*
 * Base for holder factories of one item type: a subclass supplies createViewHolder for a parent
 * and view type.
 */
package ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes the view holders for one kind of item.
 */
abstract class ItemAdapter<T, VH : RecyclerView.ViewHolder> {
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): VH
}
