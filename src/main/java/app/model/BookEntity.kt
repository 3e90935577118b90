/*
 * Book record extending BaseEntity that nests its chapters as a java.util.ArrayList of
 * BookChapterEntity; coverUrl, collect and collectCount stay mutable.
 */
package app.model

import com.qb.dj.module.base.BaseEntity

import java.util.ArrayList

data class BookEntity(
    val bookId: Int,
    val bookName: String,
    val isCompleted: Int,
    val newestChapter: Int,
    val chapters: Int,
    var coverUrl: String = "",
    var collect: Boolean,
    var collectCount: Int,
    val chapterList: ArrayList<BookChapterEntity>
) : BaseEntity()
