/*
 * Mutable chapter record extending BaseEntity; url and chapterName default to empty strings and
 * videoStatus to zero.
 */
package app.model

import com.qb.dj.module.base.BaseEntity

data class BookChapterEntity(
    var chapterOrder: Int,
    var chapterId: Int,
    var lock: Boolean,
    var url: String = "",
    var chapterName: String = "",
    var expireTimestamp: Long,
    var videoStatus: Int = 0
) : BaseEntity()
