/*
 * Fetches the recommend list with a parameter map from the caller and relays the result through
 * ResultObserver to one listener. It follows the same compose-then-subscribe pattern as the other
 * request classes.
 */
package request

import androidx.collection.ArrayMap
import app.config.PageEntity
import app.config.RecommendEntity
import app.network.ApiClient
import app.response.ApiResponse
import app.util2.RxSchedulers
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BaseObserver

class GenericRequest {

    fun fetchList(params: ArrayMap<String, Any>, listener: BaseNetListener<PageEntity<RecommendEntity>>) {
        val api = ApiClient.getInstance().getApiService()
        val req = api.getRecommendList(params)
        req.compose(RxSchedulers::applyIoToMain).subscribe(ResultObserver(listener))
    }

    class ResultObserver(
        private val listener: BaseNetListener<PageEntity<RecommendEntity>>
    ) : BaseObserver<ApiResponse<PageEntity<RecommendEntity>>>() {

        override fun onNext(t: ApiResponse<PageEntity<RecommendEntity>>) {
            listener.onSuccess(t.data)
        }

        /**
         * The base onError runs before the listener is notified, and only the fact of failure
         * reaches the listener, not the Throwable.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

}
