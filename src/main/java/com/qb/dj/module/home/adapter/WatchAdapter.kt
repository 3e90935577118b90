/*
 * Binds watch-history dramas into load-more rows showing a rounded cover, a status label chosen by
 * isCompleted, the title and the watched chapter. Row taps go to a host-registered
 * ItemClickListener as the row's current position. Taps are throttled by one timestamp shared
 * across all rows.
 */
package com.qb.dj.module.home.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.config.Drama
import app.util2.ImageLoader
import app.util2.onClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import com.chad.library.adapter.base.module.LoadMoreModule

class WatchAdapter(layoutId: Int, data: ArrayList<Drama>) :
    BaseQuickAdapter<Drama, BaseViewHolder>(layoutId, data), LoadMoreModule {

    private var itemClickListener: ItemClickListener? = null

    /**
     * Shared by every row, so an accepted tap on any row blocks taps on all rows for the window.
     */
    private var lastClickTime: Long = 0L

    override fun convert(holder: BaseViewHolder, item: Drama) {
        val coverIv = holder.getView<AppCompatImageView>(R.id.coverIv)
        val dramaStatusTv = holder.getView<AppCompatTextView>(R.id.dramaStatusTv)
        val dramaTitleTv = holder.getView<AppCompatTextView>(R.id.dramaTitleTv)
        val dramaProgressTv = holder.getView<AppCompatTextView>(R.id.dramaProgressTv)

        ImageLoader.load(item.coverUrl, coverIv, 5f)
        dramaStatusTv.text = if (item.isCompleted == 1) "已完结" else "更新至${item.newestChapter}集"
        dramaTitleTv.text = item.bookName
        dramaProgressTv.text = "观看至${item.chapterName}"
        holder.itemView.onClick {
            // Ignore repeated clicks within 700 ms
            if (System.currentTimeMillis() - lastClickTime > 700L) {
                lastClickTime = System.currentTimeMillis()
                // The view stays disabled only while the listener runs synchronously and is
                // enabled again right after.
                holder.itemView.isEnabled = false
                itemClickListener?.onItemClick(holder.layoutPosition)
                holder.itemView.isEnabled = true
            }
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

}
