/*
 * Feeds the player screen. Book and chapter data come through BookApi, favourites through
 * BookRequest, and each result goes to one IVideoPlayView callback. Play reports and ad-price
 * reports are sent even with no view attached, and their answers are dropped.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.api.book.BookApi
import app.model.BookChapterInfoEntity
import app.model.BookEntity
import app.view.IVideoPlayView
import com.qb.dj.module.base.BasePresenter
import request.BookRequest
import request.netListener

class VideoPlayPresenter : BasePresenter<IVideoPlayView>() {
    @JvmField
    val bookApi = BookApi()
    @JvmField
    val bookRepo = BookRequest()

    fun loadBookInfo(bookId: String) {
        if (view == null) return
        // loadBookInfo and refreshBook fetch the same book: this one reports failures and feeds
        // onChaptersLoaded, while refreshBook ignores failures and feeds onLoadBook.
        bookApi.fetchBook(bookId, netListener<BookEntity>(failed = { view?.onLoadFailed() }) {
            view?.onChaptersLoaded(it)
        })
    }

    fun refreshBook(bookId: String) {
        if (view == null) return
        bookApi.fetchBook(bookId, netListener<BookEntity> { view?.onLoadBook(it) })
    }

    fun loadChapterInfo(bookId: String, chapterId: String, type: Int) {
        if (view == null) return
        // type is not sent to the backend; it is only passed back to onCollectList with the list.
        bookApi.fetchChapterList(bookId, chapterId, netListener<ArrayList<BookChapterInfoEntity>>(
            failed = { view?.showError() }) { view?.onCollectList(it, type) })
    }

    fun loadChapterUrl(bookId: String, chapterId: String) {
        if (view == null) return
        // onLoadSuccess runs from the first lambda and the entry goes to onPlayInfoLoaded; a
        // failure goes to onLoadFailed.
        bookApi.fetchChapter(bookId, chapterId, netListener<BookChapterInfoEntity>(
            { view?.onLoadSuccess() }, { view?.onLoadFailed() }) { view?.onPlayInfoLoaded(it) })
    }

    fun reportPlay(bookId: Int, chapterId: Int) {
        // No view check: the report goes out even after the view has detached, and its answer is
        // ignored.
        bookApi.submitChapterStatus(bookId, chapterId, netListener<Any> {})
    }

    fun reportAdPrice(price: Int, adUnitId: String, type: Int) {
        bookApi.reportEcpm(price, adUnitId, type, netListener<Any> {})
    }

    /** After a reward ad: the episodes that it unlocked. */
    fun loadRecommend(bookId: Int, adUnionId: String) {
        if (view == null) return
        bookApi.fetchBookList(bookId, adUnionId, netListener<ArrayList<BookChapterInfoEntity>>(
            failed = { view?.onChaptersRefreshed(null) }) { view?.onChaptersRefreshed(it) })
    }

    fun collectBook(params: ArrayMap<String, Any>, status: Int) {
        if (view == null) return
        // status is not sent; it is handed back to onCollectResult with the count the backend
        // returns.
        bookRepo.fetchCount(params, netListener<Int>(failed = { view?.showError() }) {
            view?.onCollectResult(it, status)
        })
    }
}
