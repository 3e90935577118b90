package app.book.entity

import app.model.BookChapterInfo
import com.qb.dj.module.base.BaseEntity

/**
 * haveWatchCompleted is the only mutable field, and data class equality and hashCode include it,
 * so changing it alters both. isCompleted is the raw Int flag, not a Boolean; categoryList may be
 * null, so callers must handle a missing list.
 */
data class TheaterRecordEntity(
    override val bookId: Int,//短剧id
    override val bookName: String,//短剧名称
    override val isCompleted: Int,//是否完结
    override val newestChapter: Int,//最新章节
    override val chapters: Int,//总章节
    override val coverUrl: String,//封面
    override val collect: Boolean,//是否收藏状态
    override val collectCount: Int,//总收藏量
    override val preview: Boolean,//是否试看
    override val chapterOrder: Int,//章节序号
    override val chapterId: Int,//章节id
    override val chapterName: String,//章节名称
    override val lock: Boolean,
    override val url: String,//播放地址
    override val expireTimestamp: Long,
    override val djPoster: String,//封面
    var haveWatchCompleted :Boolean,//true 完全播放结束
    val introduce :String,
    val recommendType: Int,
    val categoryList:ArrayList<String>?
) : BookChapterInfo, BaseEntity()
