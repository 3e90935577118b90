/*
 * Lists playback-rate options and highlights exactly one row by index. `convert` colours a row and
 * shows its check mark when its position equals `selectedPosition`. `updateSelectedPosition` moves
 * the selection and rebinds only the new and old rows.
 */
package com.qb.dj.module.play.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.model.VideoRateEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R

class VideoRateAdapter(layoutId: Int, data: ArrayList<VideoRateEntity>) : BaseQuickAdapter<VideoRateEntity, BaseViewHolder>(layoutId, data) {
    /**
     * The default selection is the third row, at index 2.
     */
    var selectedPosition = 2
    var previousPosition = selectedPosition

    override fun convert(holder: BaseViewHolder, item: VideoRateEntity) {
        val tvRate = holder.getView<TextView>(R.id.tvItemRate)
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        tvRate.text = item.name
        // Compares the holder's layout position, so `selectedPosition` must be an adapter index.
        if (holder.layoutPosition == selectedPosition) {
            tvRate.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_ff344c))
            ivSelect.visibility = View.VISIBLE
        } else {
            tvRate.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
            ivSelect.visibility = View.GONE
        }
    }

    /**
     * For example, with 2 selected, choosing 0 sets `previousPosition` to 2 and rebinds rows 0 and
     * 2. Choosing the current row rebinds that row twice.
     */
    fun updateSelectedPosition(pos: Int) {
        previousPosition = selectedPosition
        selectedPosition = pos
        notifyItemChanged(pos)
        notifyItemChanged(previousPosition)
    }
}
