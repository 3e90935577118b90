/*
 * Lists VIP products for single choice, showing each product's name and its sell price, formatted
 * by NumberUtils, after a yuan sign.
 */
package com.dravidor.pay.internal

import app.util2.NumberUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import entity.Product

/**
 * The VIP products, one of them chosen.
 */
class ChoosePayAdapter(layoutResId: Int, data: ArrayList<Product>) : SingleChoiceAdapter<Product>(layoutResId, data) {
    override fun bind(holder: BaseViewHolder, item: Product) {
        holder.setText(R.id.vipDurationTv, item.productName)
        // formatPrice drops trailing zeros, so a sellPrice of "25.00" shows as ¥25; text that is
        // not a number is shown unchanged.
        holder.setText(R.id.nowPriceTv, "¥" + NumberUtils.formatPrice(item.sellPrice))
    }
}
