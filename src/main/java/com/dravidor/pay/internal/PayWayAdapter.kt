/*
 * Lists payment methods by name. The selected highlight comes from SingleChoiceAdapter, which
 * marks the chosen row's view after bind has filled it.
 */
package com.dravidor.pay.internal

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import entity.PayWay

/**
 * The payment methods, one of them chosen.
 */
class PayWayAdapter(layoutResId: Int, data: ArrayList<PayWay>) : SingleChoiceAdapter<PayWay>(layoutResId, data) {
    override fun bind(holder: BaseViewHolder, item: PayWay) {
        holder.setText(R.id.payWayNameTv, item.name)
    }
}
