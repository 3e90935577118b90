/*
 * Wraps three service calls (chapter info, a recommend list and a count) in one pattern. Each
 * fetch method gets the service from the ApiClient singleton, builds the request, composes it with
 * RxSchedulers.applyIoToMain and subscribes a new nested observer bound to the caller's listener.
 * The observers unwrap ApiResponse.data into listener.onSuccess and forward the end of the stream
 * as onError or onComplete. No state is kept between calls.
 */
package request

import androidx.collection.ArrayMap
import app.config.PageEntity
import app.config.RecommendEntity
import app.model.BookChapterInfoEntity
import app.network.ApiClient
import app.response.ApiResponse
import app.util2.RxSchedulers
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BaseObserver

class BookRequest {

    /**
     * The two ids go in under the keys "bookId" and "chapterId". No range check is done here, so
     * zero or negative ids are sent as given.
     */
    fun fetchChapter(bookId: Int, chapterId: Int, listener: BaseNetListener<BookChapterInfoEntity>) {
        val params = ArrayMap<String, Any>()
        params.put("bookId", bookId)
        params.put("chapterId", chapterId)
        val api = ApiClient.getInstance().getApiService()
        val req = api.getChapterInfo(params)
        req.compose(RxSchedulers::applyIoToMain).subscribe(ChapterObserver(listener))
    }

    /**
     * The caller's map is passed on unchanged, so the caller chooses every key.
     */
    fun fetchByParams(params: ArrayMap<String, Any>, listener: BaseNetListener<PageEntity<RecommendEntity>>) {
        val api = ApiClient.getInstance().getApiService()
        val req = api.getRecommendList(params)
        req.compose(RxSchedulers::applyIoToMain).subscribe(ParamsObserver(listener))
    }

    fun fetchCount(params: ArrayMap<String, Any>, listener: BaseNetListener<Int>) {
        val api = ApiClient.getInstance().getApiService()
        val req = api.getCount(params)
        req.compose(RxSchedulers::applyIoToMain).subscribe(CountObserver(listener))
    }

    class ChapterObserver(
        private val listener: BaseNetListener<BookChapterInfoEntity>
    ) : BaseObserver<ApiResponse<BookChapterInfoEntity>>() {

        /**
         * Only t.data is forwarded; no other field of the response is checked here.
         */
        override fun onNext(t: ApiResponse<BookChapterInfoEntity>) {
            listener.onSuccess(t.data)
        }

        /**
         * super.onError runs first, then the listener is told without the Throwable, so it cannot
         * tell one failure cause from another.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

    class ParamsObserver(
        private val listener: BaseNetListener<PageEntity<RecommendEntity>>
    ) : BaseObserver<ApiResponse<PageEntity<RecommendEntity>>>() {

        override fun onNext(t: ApiResponse<PageEntity<RecommendEntity>>) {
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

    class CountObserver(
        private val listener: BaseNetListener<Int>
    ) : BaseObserver<ApiResponse<Int>>() {

        override fun onNext(t: ApiResponse<Int>) {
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
