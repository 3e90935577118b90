/*
 * Immutable book-and-chapter record extending BaseEntity, holding the fields of BookChapterInfo
 * except newestChapter and djPoster; it does not implement that interface.
 */
package app.model

import com.qb.dj.module.base.BaseEntity

data class BookChapterInfoEntity(
    val bookId: Int,
    val bookName: String,
    val coverUrl: String,
    val isCompleted: Int,
    val chapterId: Int,
    val chapterName: String,
    val chapterOrder: Int,
    val chapters: Int,
    val collect: Boolean,
    val collectCount: Int,
    val url: String,
    val lock: Boolean,
    val preview: Boolean,
    val expireTimestamp: Long,
) : BaseEntity()
