/*
 * Orders remote chapter info ascending by chapterOrder, which applyRemoteChapters uses to sort
 * before indexing by order.
 */
package book.chapter

import app.model.BookChapterInfoEntity

class RemoteChapterOrderComparator : Comparator<BookChapterInfoEntity> {
    override fun compare(a: BookChapterInfoEntity, b: BookChapterInfoEntity): Int =
        compareValues(a.chapterOrder, b.chapterOrder)

}
