/*
 * Describes one classified book entry that combines book details, collection state and a single
 * chapter's playback fields, all exposed through inherited members.
 */
package app.book.entity

import app.model.BookChapterInfo
import com.qb.dj.module.base.BaseEntity

/**
 * Every constructor property except haveWatchCompleted and introduce overrides an inherited
 * member; haveWatchCompleted is the only var, so it can change after construction.
 */
data class ClassifyEntity(
    override val bookId: Int,
    override val bookName: String,
    override val isCompleted: Int,
    override val newestChapter: Int,
    override val chapters: Int,
    override val coverUrl: String,
    override val collect: Boolean,
    override val collectCount: Int,
    override val preview: Boolean,
    override val chapterOrder: Int,
    override val chapterId: Int,
    override val chapterName: String,
    override val lock: Boolean,
    override val url: String,
    override val expireTimestamp: Long,
    override val djPoster: String,
    var haveWatchCompleted: Boolean,
    val introduce: String,
) : BaseEntity(), BookChapterInfo
