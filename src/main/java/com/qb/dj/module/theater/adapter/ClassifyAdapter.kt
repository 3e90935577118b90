/*
 * Binds one category entry per grid cell by loading its cover and filling the status, title and
 * introduction texts, and it mixes in the library's LoadMoreModule.
 */
package com.qb.dj.module.theater.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import app.book.entity.ClassifyEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import app.util2.ImageLoader
import java.util.ArrayList

class ClassifyAdapter(layoutId: Int,data: ArrayList<ClassifyEntity>):
    BaseQuickAdapter<ClassifyEntity, BaseViewHolder>(layoutId, data), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: ClassifyEntity) {
        val coverIv = holder.getView<AppCompatImageView>(R.id.coverIv)
        val dramaStatusTv = holder.getView<AppCompatTextView>(R.id.dramaStatusTv)
        val dramaTitleTv = holder.getView<AppCompatTextView>(R.id.dramaTitleTv)
        val dramaDetailTv = holder.getView<AppCompatTextView>(R.id.dramaDetailTv)
        ImageLoader.load(item.coverUrl, coverIv, 5F)
        // An isCompleted value of exactly 1 shows the fixed finished label; any other value shows
        // newestChapter between the update prefix and the episode suffix.
        dramaStatusTv.text = if (item.isCompleted == 1) "已完结" else "更新至"+item.newestChapter + "集"
        dramaTitleTv.text = item.bookName
        dramaDetailTv.text = item.introduce
    }

}
