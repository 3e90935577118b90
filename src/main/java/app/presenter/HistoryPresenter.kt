/*
 * Pages through the watch history with ApiService and changes favourites through BookRequest;
 * results go to a DataView.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.config.PageEntity
import app.network.ApiClient
import app.view.DataView
import com.qb.dj.module.base.BasePresenter
import entity.DramaHistory
import request.BookRequest
import request.deliver
import request.netListener

class HistoryPresenter : BasePresenter<DataView>() {
    @JvmField
    val repo = BookRequest()

    /** One page of the watch history, newest first; a failure reports the page back. */
    fun getHistory(page: Int, pageSize: Int) {
        if (view == null) return
        val params = ArrayMap<String, Any>()
        params["page"] = page
        params["size"] = pageSize
        ApiClient.getInstance().getApiService().getHistoryList(params).deliver(
            netListener<PageEntity<DramaHistory>>({ view?.hideLoading() }, { view?.hideLoading(); view?.showStatus(page) }) {
                // A null page is reported the same way as a failure, through showStatus with the
                // requested page number.
                if (it != null) view?.showOrder(it) else view?.showStatus(page)
            })
    }

    fun collect(collect: Int, bookIds: IntArray) {
        if (view == null) return
        val params = ArrayMap<String, Any>()
        params["collect"] = collect
        // The whole id array goes under the single key bookId, so one call covers several dramas;
        // collect is passed on unchanged.
        params["bookId"] = bookIds
        // The count goes to showCount; no loading state is shown, and failures go to showError.
        repo.fetchCount(params, netListener<Int>(failed = { view?.showError() }) { view?.showCount(it) })
    }
}
