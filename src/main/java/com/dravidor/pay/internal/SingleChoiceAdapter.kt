/*
 * Base for BRVAH lists with one chosen row. A subclass fills the row in bind, and convert then
 * sets the row view's selected state by comparing its position with selectedPosition, which starts
 * at the first row.
 */
package com.dravidor.pay.internal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list of which one row is chosen; the chosen row's view is selected.
 */
abstract class SingleChoiceAdapter<T>(layoutResId: Int, data: ArrayList<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        // Both the old row and the new one are redrawn so the old one loses its selected state;
        // choosing the same row redraws it twice.
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        bind(holder, item)
        // The check compares positions, not items, so the choice stays on a position when items
        // move.
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
    }

    protected abstract fun bind(holder: BaseViewHolder, item: T)
}
