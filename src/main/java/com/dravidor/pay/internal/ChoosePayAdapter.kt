package com.dravidor.pay.internal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util2.NumberUtils
import com.qb.dj.R
import entity.Product

/**
 * The VIP products, one of them selected.
 */
class ChoosePayAdapter(layoutResId: Int, data: ArrayList<Product>) :
    BaseQuickAdapter<Product, BaseViewHolder>(layoutResId, data) {
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: Product) {
        holder.setText(R.id.vipDurationTv, item.productName)
        holder.setText(R.id.nowPriceTv, "¥" + NumberUtils.formatPrice(item.sellPrice))
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
    }
}
