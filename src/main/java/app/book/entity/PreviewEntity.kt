package app.book.entity

import app.model.BookChapterInfo
import com.qb.dj.module.base.BaseEntity

/**
 * Equality and hashCode include the mutable haveWatchCompleted, so changing it after using an
 * instance as a hash key or set member breaks lookups.
 */
data class PreviewEntity(
    override val bookId: Int,//短剧ID
    override val bookName: String,//短剧名称
    override val isCompleted: Int,//剧是否连载状态
    override val newestChapter: Int,//最新章节
    override val chapters: Int,//连载至第几集
    override val coverUrl: String,//短剧封面
    override val collect: Boolean,//是否收藏
    override val collectCount: Int,//收藏数量
    override val preview: Boolean,//是否是预览章节

    override val chapterOrder: Int,//章节序号
    override val chapterId: Int,//章节ID
    override val chapterName: String,//章节名称
    override val lock: Boolean,//是否加锁
    override val url: String,//短剧播放地址
    override val expireTimestamp: Long,//过期时间戳
    override val djPoster: String,//exo封面
    val introduce: String,
    var haveWatchCompleted: Boolean
) : BaseEntity(), BookChapterInfo
