/*
 * Carries one chapter's id, name, order, url and lock flag.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

data class NextChapter(
    val lock: Boolean,
    val chapterId: Int,
    val chapterName: String,
    val chapterOrder: Int,
    val url: String
) : BaseEntity()
