package com.dravidor.pay.internal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import entity.PayWay

/**
 * The payment methods, one of them selected.
 */
class PayWayAdapter(layoutResId: Int, data: ArrayList<PayWay>) :
    BaseQuickAdapter<PayWay, BaseViewHolder>(layoutResId, data) {
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: PayWay) {
        holder.setText(R.id.payWayNameTv, item.name)
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
    }
}
