/*
 * Keeps a caller-owned list of local chapters in step with a book's chapter list and with remote
 * chapter info, and reports changes through callbacks. mergeChapters or initChapters sets synced.
 * refreshChapterInfo and syncLocks do nothing until then, while mergeChapters does nothing once it
 * is set. Entries are matched in three ways: by list index, by chapterOrder used as an index, or
 * by chapterId.
 */
package book.chapter

import app.model.BookChapterEntity
import app.model.BookChapterInfoEntity
import app.model.BookEntity

class ChapterSyncManager {
    /**
     * Only mergeChapters fills bookEntity and remoteChapters. Each is taken from the first call
     * that supplies it and kept across later calls.
     */
    var bookEntity: BookEntity? = null
    var synced = false
    /**
     * Once set, mergeChapters can proceed even when the current chapter is unlocked.
     */
    var usedRemoteChapters = false
    val remoteChapters = arrayListOf<BookChapterInfoEntity>()

    fun updateChapters(
        bcs: ArrayList<BookChapterInfoEntity>,
        bookChapters: ArrayList<BookChapterEntity>,
        listener: (updateStartIndex: Int) -> Unit
    ) {
        // Holds the order of the first bcs entry, in bcs order, whose chapterId exists locally.
        // For example, remote orders [7, 8] with only 8 present locally give 8. If nothing matches
        // it stays -1, and the listener still receives it.
        var i = -1
        bcs.forEach { d ->
            bookChapters.forEach { c ->
                if (c.chapterId == d.chapterId) {
                    if (i == -1) {
                        i = d.chapterOrder
                    }
                    c.chapterOrder = d.chapterOrder
                    c.chapterId = d.chapterId
                    c.lock = d.lock
                    c.url = d.url
                    c.chapterName = d.chapterName
                    c.expireTimestamp = d.expireTimestamp
                }
            }
        }
        listener(i)
    }

    fun mergeChapters(
        bookCurrentChapter: BookChapterEntity,
        newBookEntity: BookEntity?,
        remoteList: ArrayList<BookChapterInfoEntity>?,
        bookChapters: ArrayList<BookChapterEntity>,
        listener: (chapters: ArrayList<BookChapterEntity>) -> Unit
    ) {
        if (synced) {
            return
        }
        if (bookEntity == null && newBookEntity != null) {
            bookEntity = newBookEntity
        }
        if (remoteChapters.isEmpty() && remoteList != null) {
            remoteChapters.addAll(remoteList)
            usedRemoteChapters = true
        }
        // Waits until a book is known, then proceeds only if the current chapter is locked or
        // remote info was captured. Otherwise a later call can retry.
        if (bookEntity == null || (!bookCurrentChapter.lock && !usedRemoteChapters)) {
            return
        }
        // Set before merging, so the merge runs at most once.
        synced = true
        val map = remoteChapters.associateBy { it.chapterId }
        val list = arrayListOf<BookChapterEntity>()
        // Writes to bookChapters[i] for the book's entry at i, so both lists must share positions.
        for (i in 0 until bookEntity!!.chapterList.size) {
            val c = bookEntity!!.chapterList[i]
            val d = map[c.chapterId]
            // For example, with the current order at 3, orders 0–3 copy order, id and lock into
            // the existing slot, while order 4 onward is appended and reported to the listener.
            if (c.chapterOrder <= bookCurrentChapter.chapterOrder) {
                bookChapters[i].chapterOrder = c.chapterOrder
                bookChapters[i].chapterId = c.chapterId
                bookChapters[i].lock = c.lock
            } else if (c.chapterOrder > bookCurrentChapter.chapterOrder) {
                list.add(c)
                bookChapters.add(c)
            }
            // Remote info, found by chapterId, then overrides the lock and fills name, url and
            // expiry at index i.
            if (d != null) {
                bookChapters[i].lock = d.lock
                bookChapters[i].chapterName = d.chapterName
                bookChapters[i].url = d.url
                bookChapters[i].expireTimestamp = d.expireTimestamp
            }
            if (c.chapterOrder == bookCurrentChapter.chapterOrder) {
                bookCurrentChapter.lock = c.lock
            }
        }
        listener(list)
    }

    fun initChapters(
        bookEntity: BookEntity,
        bookChapters: ArrayList<BookChapterEntity>,
        callback: (ArrayList<BookChapterEntity>) -> Unit
    ) {
        val list = arrayListOf<BookChapterEntity>()
        bookEntity.chapterList.apply {
            // The in-place sort makes new entries append in ascending order.
            if (size > 1) {
                sortWith(ChapterOrderComparator())
            }
        }
        bookEntity.chapterList.forEach { c ->
            val existing = if (c.chapterOrder < bookChapters.size) bookChapters[c.chapterOrder] else null
            // chapterOrder doubles as the index. An order at or past the end creates an entry with
            // empty text and zero expiry. For example, with three local chapters and orders 0–4,
            // orders 0–2 are updated and 3 and 4 are appended and returned.
            if (existing == null) {
                val d = BookChapterEntity(c.chapterOrder, c.chapterId, c.lock, "", "", 0L, 0)
                bookChapters.add(d)
                list.add(d)
            } else {
                existing.chapterId = c.chapterId
                existing.lock = c.lock
            }

        }
        // Set even when nothing was added, which enables refreshChapterInfo and syncLocks and
        // blocks mergeChapters.
        synced = true
        callback(list)
    }

    fun applyRemoteChapters(
        bookChapter: BookChapterEntity,
        bcs: ArrayList<BookChapterInfoEntity>,
        bookChapters: ArrayList<BookChapterEntity>,
        callback: (ArrayList<BookChapterEntity>) -> Unit
    ) {
        val list = arrayListOf<BookChapterEntity>()
        if (bcs.size > 1) {
            bcs.sortWith(RemoteChapterOrderComparator())
        }
        // Uses the same order-as-index scheme as initChapters, but new entries carry the remote
        // name, url and expiry. It leaves synced unchanged.
        bcs.forEach { d ->
            val c = if (d.chapterOrder < bookChapters.size) bookChapters[d.chapterOrder] else null
            if (c == null) {
                val newC = BookChapterEntity(
                    d.chapterOrder,
                    d.chapterId,
                    d.lock,
                    d.url,
                    d.chapterName,
                    d.expireTimestamp,
                    0
                )
                bookChapters.add(newC)
                list.add(newC)
            } else {
                c.chapterId = d.chapterId
                c.chapterName = d.chapterName
                c.lock = d.lock
                c.url = d.url
                c.expireTimestamp = d.expireTimestamp
            }
            if (bookChapter.chapterOrder == d.chapterOrder) {
                bookChapter.lock = d.lock
            }
        }
        callback(list)
    }

    fun refreshChapterInfo(
        list: ArrayList<BookChapterInfoEntity>?,
        bookChapters: ArrayList<BookChapterEntity>,
        listener: () -> Unit
    ) {
        if (!synced) {
            return
        }
        // A null list skips both the update and the listener. Local chapters missing from the list
        // keep their values.
        if (list != null) {
            val map = list.associateBy { it.chapterId }
            for (i in bookChapters.indices) {
                val d = map[bookChapters[i].chapterId]
                if (d != null) {
                    bookChapters[i].lock = d.lock
                    bookChapters[i].chapterName = d.chapterName
                    bookChapters[i].url = d.url
                    bookChapters[i].expireTimestamp = d.expireTimestamp
                }
            }
            listener()
        }
    }

    fun syncLocks(
        entity: BookEntity?,
        bookChapters: ArrayList<BookChapterEntity>,
        listener: () -> Unit
    ) {
        if (!synced) {
            return
        }
        // Chapters missing from the entity's list become unlocked. With a null entity, locks stay
        // unchanged, but the listener still runs.
        val map = entity?.chapterList?.associateBy { it.chapterId }
        if (map != null) {
            for (i in bookChapters.indices) {
                val c = map[bookChapters[i].chapterId]
                bookChapters[i].lock = c?.lock ?: false
            }
        }
        listener()
    }
}
