package app.book.entity

import app.model.BookChapterInfo
import com.qb.dj.module.base.BaseEntity

/**
 * Fields stay private so Kotlin generates no getters that would clash with the interface methods
 * below. haveWatchCompleted is the only mutable field, and data class equality and hashCode
 * include it, so changing it alters both.
 */
data class TheaterRecordEntity(
    private val bookId: Int,//短剧id
    private val bookName: String,//短剧名称
    private val isCompleted: Int,//是否完结
    private val newestChapter: Int,//最新章节
    private val chapters: Int,//总章节
    private val coverUrl: String,//封面
    private val collect: Boolean,//是否收藏状态
    private val collectCount: Int,//总收藏量
    private val preview: Boolean,//是否试看
    private val chapterOrder: Int,//章节序号
    private val chapterId: Int,//章节id
    private val chapterName: String,//章节名称
    private val lock: Boolean,
    private val url: String,//播放地址
    private val expireTimestamp: Long,
    private val djPoster: String,//封面
    var haveWatchCompleted :Boolean,//true 完全播放结束
    private val introduce :String,
    private val recommendType: Int,
    private val categoryList:ArrayList<String>?
) : BookChapterInfo, BaseEntity()
{
    override fun getBookId(): Int = bookId

    override fun getBookName(): String = bookName

    /**
     * Returns the raw Int flag, not a Boolean.
     */
    override fun isCompleted(): Int = isCompleted

    override fun getNewestChapter(): Int = newestChapter

    override fun getChapters(): Int = chapters

    override fun getCoverUrl(): String = coverUrl

    override fun getCollect(): Boolean = collect

    override fun getCollectCount(): Int = collectCount

    override fun getPreview(): Boolean = preview

    override fun getChapterOrder(): Int = chapterOrder

    override fun getChapterId(): Int = chapterId

    override fun getChapterName(): String = chapterName

    override fun getLock(): Boolean = lock

    override fun getUrl(): String = url

    override fun getExpireTimestamp(): Long = expireTimestamp

    override fun getDjPoster(): String = djPoster

    fun getIntroduce() = introduce

    fun getRecommendType(): Int = recommendType

    /**
     * May return null, so callers must handle a missing list.
     */
    fun getCategoryList(): ArrayList<String>? = categoryList

}
