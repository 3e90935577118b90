/*
 * Holds the episode list of one book and tracks the current, previous and last-played positions,
 * plus the lock boundary lockPosition. The load and refresh methods hand the shared chapters list
 * to ChapterSyncManager, which changes it in place. In each completion they recompute lockPosition
 * with BookMapper.findFirstLockedOrder before calling the caller back. book and bookChapter are
 * lateinit and must be assigned before any method reads them, or those methods throw. Positions
 * are zero-based indexes into chapters.
 */
package reader.chapter

import app.config.RecommendEntity
import app.model.BookChapterEntity
import app.model.BookChapterInfoEntity
import app.model.BookEntity
import app.util2.BookMapper
import app.util2.KeyValueStore
import app.util2.Logger
import book.chapter.ChapterSyncManager

class ChapterManager {

    /**
     * Must be assigned before saveState, needsCollect, loadChapters or getPlaybackInfo are called.
     */
    lateinit var book: BookEntity

    /**
     * Only written out by saveState, under the key "progress_" plus the bookId.
     */
    var progress: Int = 0
    val chapters: ArrayList<BookChapterEntity> = arrayListOf()

    //当前播放的集数
    private var lastPlayPosition = -1

    var autoLoad = true

    //切换前所在的集数
    private var previousPosition: Int = -1
    /**
     * Stays -1 until changePosition runs. At -1, getCurrentChapter throws, and getCurrentItemUrl
     * returns "".
     */
    var currentPosition = -1
    lateinit var bookChapter: BookChapterEntity

    private val chapterLoader: ChapterSyncManager = ChapterSyncManager()
    /**
     * -1 means no lock. Otherwise it holds the result of findFirstLockedOrder after the latest
     * sync.
     */
    var lockPosition = -1

    /**
     * Keys are built from bookId: for book 12 they are "chapter_12" and "progress_12".
     */
    fun saveState(chapterId: Int) {
        KeyValueStore.put("chapter_" + book.bookId, chapterId)
        KeyValueStore.put("progress_" + book.bookId, this.progress)
    }

    fun updateChapter(book: BookChapterInfoEntity) {
        // The return inside forEach leaves updateChapter itself, so only the first entry with a
        // matching chapterId is updated.
        chapters.forEach {
            if (it.chapterId == book.chapterId) {
                it.url = book.url
                it.chapterName = book.chapterName
                it.expireTimestamp = book.expireTimestamp
                return
            }
        }
    }

    //用占位集数补齐到该集，再放入该集
    fun addChapter(endBookChapter: BookChapterEntity) {
        // For example, chapterOrder 3 appends placeholders 0, 1 and 2 and then the chapter. The
        // entries go after any already in the list. A negative order adds nothing.
        if (endBookChapter.chapterOrder >= 0) {
            for (i in 0..endBookChapter.chapterOrder) {
                if (i == endBookChapter.chapterOrder) {
                    chapters.add(endBookChapter)
                } else {
                    chapters.add(BookChapterEntity(i, 0, false, "", "", 0))
                }
            }
        }
    }

    fun getChapter(position: Int): BookChapterEntity {
        // Throws IndexOutOfBoundsException when position is outside the list.
        return chapters.get(position)
    }

    fun getChapterCount(): Int {
        return chapters.size
    }

    fun getCurrentChapter(): BookChapterEntity {
        return chapters.get(currentPosition)
    }

    fun isLockedAt(position: Int): Boolean {
        // For example, with lockPosition 5, isLockedAt(5) is false and isLockedAt(6) is true.
        return lockPosition != -1 && position > lockPosition
    }

    fun isCurrentLocked(): Boolean {
        // A position before the start (the initial -1) or at or past the end of the list counts
        // as unlocked.
        return if (currentPosition in 0 until chapters.size) chapters[currentPosition].lock else false
    }

    fun needsCollect(): Boolean {
        // True only when the book is not collected and the current index is exactly 4, the fifth
        // entry.
        return !book.collect && currentPosition == 4
    }

    fun getChapterId(): Int {
        // Reads bookChapter, which is not necessarily chapters[currentPosition].
        return bookChapter.chapterId
    }

    fun getChapterOrder(): Int {
        return bookChapter.chapterOrder
    }

    fun getCurrentItemUrl(): String {
        if (currentPosition < 0 || currentPosition >= chapters.size) {
            return ""
        }
        val chapterEntity = chapters[currentPosition]
        Logger.debug("getCurrentItemUrl====${currentPosition} ${chapterEntity}")
        return chapterEntity.url
    }

    /**
     * 当前集数是否处在解锁状态
     */
    fun isLockedWithoutUrl(): Boolean {
        // Returns true only when bookChapter is locked and its url is not empty.
        return bookChapter.lock && bookChapter.url != ""
    }

    //播放结束后的视频信息；该集已锁定时取切换前集数与最后一个未锁定集数中的较小值
    fun getPlaybackInfo(): RecommendEntity {
        // If savePlayPosition was never called, the current position is latched here and reused on
        // later calls.
        if (lastPlayPosition == -1) {
            lastPlayPosition = currentPosition
        }
        var curChapterId = lastPlayPosition
        var bookChapter: BookChapterEntity? = chapters[curChapterId]
        if (bookChapter?.lock == true) {
            // For example, with previousPosition 6 and lockPosition 5, the result is min(6, 4) =
            // 4.
            val pos = Math.min(previousPosition, lockPosition - 1)
            curChapterId = pos
        }
        // The local bookChapter shadows the field, so this.bookChapter is passed here.
        return BookMapper.toVideoInfoOnFinish(curChapterId, chapters, book, this.bookChapter)
    }

    fun loadChapters(bookEntity: BookEntity?, callback: (ArrayList<BookChapterEntity>) -> Unit) {
        // A null bookEntity does nothing and the callback never runs. Otherwise its collect flag
        // is copied onto book first.
        bookEntity?.let {
            book.collect = it.collect
            chapterLoader.initChapters(it, chapters) {
                lockPosition = BookMapper.findFirstLockedOrder(chapters)
                callback(it)
            }
        }
    }

    fun init(list: ArrayList<BookChapterInfoEntity>?, callback: (Int) -> Unit) {
        list?.let {
            // The callback receives the Int that ChapterSyncManager returns, not currentPosition.
            chapterLoader.updateChapters(it, chapters) {
                Logger.debug("bookChapters size.........${chapters.size}")
                lockPosition = BookMapper.findFirstLockedOrder(chapters)
                callback(it)
            }
        }
    }

    fun refreshChapter(list: ArrayList<BookChapterInfoEntity>?, callback: (ArrayList<BookChapterEntity>) -> Unit) {
        list?.let {
            chapterLoader.applyRemoteChapters(bookChapter, it, chapters) {
                lockPosition = BookMapper.findFirstLockedOrder(chapters)
                callback(it)
            }
        }
    }

    fun refreshPosition(list: ArrayList<BookChapterInfoEntity>?, callback: (Int) -> Unit) {
        // list may be null and is passed through, and the callback always receives
        // currentPosition.
        chapterLoader.refreshChapterInfo(list, chapters) {
            lockPosition = BookMapper.findFirstLockedOrder(chapters)
            callback(currentPosition)
        }
    }

    fun refreshChapterLock(bookEntity: BookEntity?) {
        // Only lockPosition is refreshed here, and the caller gets no callback.
        chapterLoader.syncLocks(bookEntity, chapters) {
            lockPosition = BookMapper.findFirstLockedOrder(chapters)
        }
    }

    fun changePosition(position: Int) {
        // On the first call, bookChapter's order becomes the previous position; after that the old
        // currentPosition does. For example, with order 2, moving to 5 gives previous 2, and
        // moving next to 8 gives previous 5.
        previousPosition = if (previousPosition == -1) bookChapter.chapterOrder else currentPosition
        currentPosition = position

    }

    fun savePlayPosition() {
        // Records the position that getPlaybackInfo will use instead of latching its own.
        lastPlayPosition = currentPosition
    }
}
