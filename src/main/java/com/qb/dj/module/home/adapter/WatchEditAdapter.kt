/*
 * Binds watch-history dramas with the same cover, status, title and progress texts as
 * WatchAdapter, plus a checkbox icon drawn from each Drama's checked flag. toggleChecked flips
 * that flag in the data list and calls notifyItemChanged, so convert redraws the row with the
 * selected or unselected drawable.
 */
package com.qb.dj.module.home.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.config.Drama
import app.util2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import com.chad.library.adapter.base.module.LoadMoreModule

class WatchEditAdapter(layoutId: Int, data: ArrayList<Drama>) :
    BaseQuickAdapter<Drama, BaseViewHolder>(layoutId, data), LoadMoreModule {

    /**
     * position indexes the data list directly, so it must be in range or the lookup throws, and
     * the same number is passed to notifyItemChanged.
     */
    fun toggleChecked(position: Int) {
        data[position].apply {
            checked = !checked
        }

        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: Drama) {
        val coverIv = holder.getView<AppCompatImageView>(R.id.coverIv)
        val dramaStatusTv = holder.getView<AppCompatTextView>(R.id.dramaStatusTv)
        val dramaTitleTv = holder.getView<AppCompatTextView>(R.id.dramaTitleTv)
        val dramaProgressTv = holder.getView<AppCompatTextView>(R.id.dramaProgressTv)
        val checkboxIv = holder.getView<AppCompatImageView>(R.id.checkboxIv)

        ImageLoader.load(item.coverUrl, coverIv, 5f)
        dramaStatusTv.text = if (item.isCompleted == 1) "已完结" else "更新至${item.newestChapter}集"
        dramaTitleTv.text = item.bookName
        dramaProgressTv.text = "观看至${item.chapterName}"

        if (item.checked) {
            checkboxIv.setImageResource(R.drawable.ic_favorite_selected)
        } else {
            checkboxIv.setImageResource(R.drawable.ic_favorite_unselected)
        }
    }

}
