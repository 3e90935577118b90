/*
 * Binds each chapter of one drama into a list row. The cover and drama title come from the shared
 * `drama` field, while the episode label and the locked overlay come from the chapter itself. Text
 * views whose value is null or empty are hidden rather than shown blank.
 */
package com.qb.dj.module.play.adapter

import android.widget.ImageView
import app.model.BookChapterEntity
import app.model.BookEntity
import app.util2.ImageLoader
import app.util2.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R

class PlayAdapter(layoutId: Int, data: ArrayList<BookChapterEntity>) : BaseQuickAdapter<BookChapterEntity, BaseViewHolder>(layoutId, data) {
    var drama: BookEntity? = null
    var coverUrl: String = ""
    override fun convert(holder: BaseViewHolder, item: BookChapterEntity) {
        val pos = getItemPosition(item)
        Logger.debug("PlayAdapter convert position $pos")
        val coverImageView: ImageView = holder.getView(R.id.ivCover)

        // When `drama` is null, the cover and the name view are not touched, so they keep whatever
        // this row last showed.
        drama?.let { drama ->
            ImageLoader.load(drama.coverUrl, coverImageView)
            // 设置相应的文本
            setTextOrGone(holder, R.id.tvVideoName, drama.bookName)
        }

        // `chapterOrder` is zero-based, so order 0 is labelled episode 1.
        setTextOrGone(holder, R.id.tvVideoChapter, "第${item.chapterOrder + 1}集")
        if (item.lock) {
            holder.setVisible(R.id.clTryAndSee, true)
        } else {
            holder.setGone(R.id.clTryAndSee, true)
        }
    }

    /**
     * Hides the view for null or empty text, and makes it visible again otherwise, because
     * recycled rows may have been hidden before.
     */
    private fun setTextOrGone(holder: BaseViewHolder, viewId: Int, sequence: CharSequence?) {
        if (sequence == null || sequence.isEmpty()) {
            holder.setGone(viewId, true)
        } else {
            holder.setVisible(viewId, true)
            holder.setText(viewId, sequence)
        }
    }
}
