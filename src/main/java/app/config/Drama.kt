/*
 * Holds one drama entry with its book, cover, chapter and lock details, as a BaseEntity.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

/**
 * Only collect, collectCount and checked are var, so callers can change those in place; every
 * other property is read-only.
 */
data class Drama(
    val bookId: Int,
    val bookName: String,
    val chapterName: String,
    val chapters: Int,
    val collection: Boolean,
    val coverUrl: String,
    val djPoster: String,
    var collect: Boolean,
    var collectCount: Int,
    val haveWatchCompleted: Boolean,
    val isCompleted: Int,
    val newestChapter: Int,
    val url: String,
    val lock: Boolean,
    val chapterOrder: Int,
    val chapterId: Int,
    //是否选中
    var checked: Boolean,
    //失效
    val expireTimestamp: Long
) : BaseEntity()
