/*
 * Data class on BaseEntity for one recommended chapter of a book; collect, collectCount, url,
 * type, videoStatus and expireTimestamp are var and may change after construction, while the other
 * fields are fixed.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

data class RecommendEntity(
    val bookId: Int,
    val bookName: String,
    val chapterId: Int,
    val chapterName: String,
    val chapterOrder: Int,
    val chapters: Int,
    var collect: Boolean,
    var collectCount: Int,
    val coverUrl: String,
    val djPoster: String,
    val isCompleted: Int,
    val newestChapter: Int,
    val preview: Boolean,
    var url: String,
    val nextChapter: NextChapter?,
    var type: Int,
    var videoStatus: Int,
    val introduce: String,
    var expireTimestamp: Long
) : BaseEntity()
