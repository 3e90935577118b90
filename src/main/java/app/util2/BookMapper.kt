/*
 * Converts several server and history models into the player's BookEntity and BookChapterEntity,
 * and builds a RecommendEntity back from a player position when playback finishes. The toBook
 * overloads and toChapter overloads copy the same fields in the same order; only the source type
 * differs. toPlayChapter decides which chapter a recommendation starts on. findFirstLockedOrder
 * scans a chapter list of the kind these mappers produce.
 */
package app.util2

import app.config.Drama
import app.config.NextChapter
import app.config.RecommendEntity
import app.model.BookChapterEntity
import app.model.BookChapterInfo
import app.model.BookEntity
import entity.DramaHistory

object BookMapper {

    /**
     * Uses djPoster as the cover when it is non-null and non-empty, otherwise coverUrl. The
     * chapter list always starts empty.
     */
    fun toBook(item: BookChapterInfo) = BookEntity(
        item.bookId,
        item.bookName,
        item.isCompleted,
        item.newestChapter,
        item.chapters,
        coverUrl = if (item.djPoster.isNullOrEmpty()) item.coverUrl else item.djPoster,
        item.collect,  item.collectCount ,
        ArrayList()
    )

    fun toChapter(item: BookChapterInfo) = BookChapterEntity(
        item.chapterOrder,
        item.chapterId,
        item.lock,
        item.url,
        item.chapterName,
        item.expireTimestamp
    )

    fun toBook(item: DramaHistory) = BookEntity(
        item.bookId,
        item.bookName,
        item.isCompleted,
        item.newestChapter,
        item.chapters,
        coverUrl = if (item.djPoster.isNullOrEmpty()) item.coverUrl else item.djPoster,
        item.collect,  item.collectCount ,
        ArrayList()
    )

    fun toChapter(item: DramaHistory) = BookChapterEntity(
        item.chapterOrder,
        item.chapterId,
        item.lock,
        item.url,
        item.chapterName,
        item.expireTimestamp
    )

    fun toBook(item: Drama) = BookEntity(
        item.bookId,
        item.bookName,
        item.isCompleted,
        item.newestChapter,
        item.chapters,
        coverUrl = if (item.djPoster.isNullOrEmpty()) item.coverUrl else item.djPoster,
        item.collect,  item.collectCount ,
        ArrayList()
    )

    fun toChapter(item: Drama) = BookChapterEntity(
        item.chapterOrder,
        item.chapterId,
        item.lock,
        item.url,
        item.chapterName,
        item.expireTimestamp
    )

    fun toBook(item: RecommendEntity) = BookEntity(
        item.bookId,
        item.bookName,
        item.isCompleted,
        item.newestChapter,
        item.chapters,
        coverUrl = if (item.djPoster.isNullOrEmpty()) item.coverUrl else item.djPoster,
        item.collect,  item.collectCount ,
        ArrayList()
    )

    /**
     * When type is 1 or playNext is false, plays the item's own chapter with lock forced to false.
     * Otherwise plays nextChapter with that chapter's own lock flag but the item's
     * expireTimestamp. If nextChapter is null, it falls back to the unlocked current chapter.
     */
    fun toPlayChapter(item: RecommendEntity, playNext:Boolean) = if (item.type == 1 || !playNext){
        BookChapterEntity(
            item.chapterOrder,
            item.chapterId,
            false,
            item.url,
            item.chapterName,
            item.expireTimestamp
        )
    }else {
        item.nextChapter?.let {
            BookChapterEntity(
                it.chapterOrder,
                it.chapterId,
                it.lock,
                it.url,
                it.chapterName,
                item.expireTimestamp
            )
        }?:run { BookChapterEntity(
            item.chapterOrder,
            item.chapterId,
            false,
            item.url,
            item.chapterName,
            item.expireTimestamp
        ) }
    }

    /**
     * Returns the chapterOrder of the first locked entry in list order, which is not necessarily
     * the lowest order. Returns -1 when no entry is locked.
     */
    fun findFirstLockedOrder(bookChapters: ArrayList<BookChapterEntity>): Int {
        bookChapters.forEach {
            if (it.lock) return it.chapterOrder
        }
        return -1
    }

    /**
     * curPos must be a valid index into bookChapters. The next chapter comes from curPos + 1
     * unless curPos is the last index: with five chapters, curPos 2 takes index 3 and curPos 4
     * gives no next. If the entry at curPos has a null chapterName, the passed bookChapter is used
     * and the next info is dropped.
     */
    fun toVideoInfoOnFinish(
        curPos: Int,
        bookChapters: ArrayList<BookChapterEntity>,
        book: BookEntity,
        bookChapter: BookChapterEntity
    ): RecommendEntity {
        var chapter = bookChapter
        var nextInfo = if (curPos != bookChapters.size - 1) {
            NextChapter(
                bookChapters[curPos + 1].lock,
                bookChapters[curPos + 1].chapterId,
                bookChapters[curPos + 1].chapterName ?: "",
                bookChapters[curPos + 1].chapterOrder,
                bookChapters[curPos + 1].url ?: "",
            )
        } else {
            null
        }
        val chapterAtPos = bookChapters[curPos]
        if (chapterAtPos.chapterName == null) {
            nextInfo = null
        } else {
            chapter = chapterAtPos
        }
        Logger.debug("VideoPlayer onFinish bookChapters $curPos ${bookChapters[curPos].toString()}")

        return RecommendEntity(
            book.bookId,
            book.bookName,
            chapter.chapterId,
            chapter.chapterName,
            chapter.chapterOrder,
            book.chapters,
            book.collect,
            book.collectCount,
            book.coverUrl,
            book.coverUrl,
            book.isCompleted,
            book.newestChapter,
            false,
            chapter.url,
            nextInfo,
            0,
            0,
            "",
            chapter.expireTimestamp,
        )
    }
}
