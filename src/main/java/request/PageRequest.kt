/*
 * Requests one page of the favorite list. fetchPage puts page and size in a new map, calls
 * getFavoriteList and subscribes PageObserver, which passes the response data or the end signal to
 * the listener.
 */
package request

import androidx.collection.ArrayMap
import app.config.FavoriteEntity
import app.network.ApiClient
import app.response.ApiResponse
import app.util2.RxSchedulers
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BaseObserver

class PageRequest {

    /**
     * No check on page or size is done here, so zero or negative values go out as given.
     */
    fun fetchPage(page: Int, size: Int, listener: BaseNetListener<FavoriteEntity>) {
        val params = ArrayMap<String, Any>()
        params.put("page", page)
        params.put("size", size)
        val api = ApiClient.getInstance().getApiService()
        val req = api.getFavoriteList(params)
        req.compose(RxSchedulers::applyIoToMain).subscribe(PageObserver(listener))
    }

    class PageObserver(
        private val listener: BaseNetListener<FavoriteEntity>
    ) : BaseObserver<ApiResponse<FavoriteEntity>>() {

        override fun onNext(t: ApiResponse<FavoriteEntity>) {
            listener.onSuccess(t.data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

}
