/*
 * Loads pages of a category's dramas straight from ApiService and hands them to a DataLoadView.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.book.entity.ClassifyResultEntity
import app.network.ApiClient
import app.view2.DataLoadView
import com.qb.dj.module.base.BasePresenter
import request.deliver
import request.netListener

class ClassifyPresenter : BasePresenter<DataLoadView>() {
    /** One page of a category's dramas; a failure reports the page through showCount. */
    fun loadClassifyList(page: Int, pageSize: Int, categoryId: Int) {
        if (view == null) return
        // page, size and categoryId become the keys of the JSON body.
        val params = ArrayMap<String, Any>()
        params["page"] = page
        params["size"] = pageSize
        params["categoryId"] = categoryId
        ApiClient.getInstance().getApiService().getClassifyList(params).deliver(
            netListener<ClassifyResultEntity>({ view?.hideLoading() }, { view?.hideLoading(); view?.showCount(page) }) {
                // A null payload is reported the same way as a failure, through showCount with the
                // requested page number.
                if (it != null) view?.showListData(it) else view?.showCount(page)
            })
    }
}
