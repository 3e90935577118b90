/*
 * Asks the book repository for a count and passes it to the attached CountView. A loading
 * indicator is shown before the request, and onComplete, onError and onFailure each hide it.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.view.CountView
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BasePresenter
import request.BookRequest

class CountPresenter : BasePresenter<CountView>() {

    @JvmField
    val repo = BookRequest()

    fun loadCount(params: ArrayMap<String, Any>) {
        // Without an attached view the request is skipped entirely, so no loading indicator is
        // shown either.
        if (view == null) return
        view?.showLoading()
        repo.fetchCount(params, object : BaseNetListener<Int?> {
            override fun onSuccess(data: Int?) {
                view?.showCount(data)
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError() {
                view?.showError()
                view?.hideLoading()
            }

            override fun onFailure(s: String?) {
                view?.showError()
                view?.hideLoading()
            }
        })
    }
}
