/*
 * Holds three request methods, each calling one BookRequest endpoint and routing the result to
 * DataView: a chapter page, a parameter-driven recommendation page and a count. None of them shows
 * a loading indicator. The chapter and recommendation requests hide it on completion. Count
 * failures go to their own showCountError callback instead of the shared showError.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.config.PageEntity
import app.config.RecommendEntity
import app.model.BookChapterInfoEntity
import app.view.DataView
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BasePresenter
import request.BookRequest

class DataPresenter : BasePresenter<DataView>() {

    @JvmField
    val repo = BookRequest()

    fun loadItem(page: Int, pageSize: Int) {
        // No view attached means no request; the same guard opens each method here.
        if (view == null) return
        // page and pageSize are passed to the repository unchanged.
        repo.fetchChapter(page, pageSize, object : BaseNetListener<BookChapterInfoEntity?> {
            override fun onSuccess(data: BookChapterInfoEntity?) {
                view?.showChapter(data)
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError() {
                view?.showError()
            }

            override fun onFailure(s: String?) {
                view?.showError()
            }
        })
    }

    fun submit(params: ArrayMap<String, Any>) {
        if (view == null) return
        repo.fetchByParams(
            params,
            object : BaseNetListener<PageEntity<RecommendEntity>?> {
                override fun onSuccess(data: PageEntity<RecommendEntity>?) {
                    view?.showRecommend(data)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError() {
                    view?.showError()
                }

                override fun onFailure(s: String?) {
                    view?.showError()
                }
            })
    }

    /**
     * Unlike the other two methods, completion leaves the loading state untouched here.
     */
    fun fetchCount(params: ArrayMap<String, Any>) {
        if (view == null) return
        repo.fetchCount(
            params,
            object : BaseNetListener<Int?> {
                override fun onSuccess(data: Int?) {
                    view?.showCount(data)
                }

                override fun onComplete() {}
                override fun onError() {
                    view?.showCountError()
                }

                override fun onFailure(s: String?) {
                    view?.showCountError()
                }
            })
    }
}
