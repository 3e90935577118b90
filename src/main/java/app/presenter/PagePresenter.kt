/*
 * Loads one page of favorites from PageRequest into PageView, with a loading indicator shown
 * before the request and hidden in onComplete.
 */
package app.presenter

import app.config.FavoriteEntity
import app.view.PageView
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BasePresenter
import request.PageRequest

class PagePresenter : BasePresenter<PageView>() {

    @JvmField
    val repo = PageRequest()

    fun loadPage(page: Int, pageSize: Int) {
        // This method has no attached-view check, so the request is sent even without a view, and
        // each ?. call then does nothing.
        view?.showLoading()
        repo.fetchPage(page, pageSize, object : BaseNetListener<FavoriteEntity?> {
            override fun onSuccess(data: FavoriteEntity?) {
                view?.showFavorites(data)
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError() {
                // The page number that failed is passed along with the error.
                view?.showLoadError(page)
            }

            override fun onFailure(s: String?) {
                view?.showLoadError(page)
            }
        })
    }
}
