/*
 * Holds one drama history entry's book, chapter, lock and watch fields as a data class; only
 * collect, collectCount, type, showDate and dateStr are var, so they alone can change after
 * construction.
 */
package entity

import com.qb.dj.module.base.BaseEntity

data class DramaHistory(
    val bookId : Int,
    val bookName : String,
    val coverUrl: String,
    val djPoster: String,
    val isCompleted : Int,
    val newestChapter : Int,
    val chapterId : Int,
    val chapterName : String,
    val chapterOrder : Int,
    val chapters : Int,
    val haveWatchCompleted : Boolean,
    var collect : Boolean,
    var collectCount : Int,
    val url : String,
    val lock : Boolean,
    var type : Int,
    val expireTimestamp: Long,
    val watchTime: String,
    var showDate : Boolean,
    var dateStr : String
) : BaseEntity()
