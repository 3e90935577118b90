/*
 * Callbacks by which a presenter reports a book's playback data to its screen: load success or
 * failure, the book, its chapter lists, one chapter's play info, and a collect result with a
 * status.
 */
package app.view

import app.model.BookChapterInfoEntity
import app.model.BookEntity
import com.qb.dj.module.base.BaseView

interface IVideoPlayView : BaseView {
    fun onLoadSuccess()
    fun onLoadFailed()
    fun onLoadBook(entity: BookEntity?)
    fun onChaptersLoaded(book: BookEntity?)
    fun onChaptersRefreshed(list: ArrayList<BookChapterInfoEntity>?)

    /** type: 0 the first load, 1 a page change, 2 after a payment. */
    fun onCollectList(list: ArrayList<BookChapterInfoEntity>?, type: Int)
    fun onPlayInfoLoaded(info: BookChapterInfoEntity?)
    fun onCollectResult(data: Int?, status: Int)
}
