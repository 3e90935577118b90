/*
 * Orders chapters ascending by chapterOrder, which initChapters uses to sort a book's chapter list
 * in place.
 */
package book.chapter

import app.model.BookChapterEntity

class ChapterOrderComparator : Comparator<BookChapterEntity> {
    override fun compare(a: BookChapterEntity, b: BookChapterEntity): Int {
        return compareValues(a.chapterOrder, b.chapterOrder)
    }
}
