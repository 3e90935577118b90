/*
 * Wraps the book, chapter, ad-text and ecpm endpoints of the API service as callback methods. Each
 * request method packs its arguments into an ArrayMap keyed by request field name, then gets an
 * observable from ApiClient's shared service. It composes that observable with
 * RxSchedulers.applyIoToMain and subscribes a nested observer made for it. Each observer holds the
 * caller's BaseNetListener and forwards the response's data field, errors and completion to it.
 */
package app.api.book

import androidx.collection.ArrayMap
import app.model.BookChapterInfoEntity
import app.model.BookEntity
import app.network.ApiClient
import app.response.ApiResponse
import app.util2.RxSchedulers
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BaseObserver

/**
 * Holds no state; every call builds its own parameter map and observer.
 */
class BookApi {
    /**
     * Sends the ecpm value, the ad network id and the event code; the reply is passed on untyped
     * as Any.
     */
    fun reportEcpm(ecpm:Int,adUnionId:String,event:Int,listener: BaseNetListener<Any>){
        val params  = ArrayMap<String,Any>()
        params["ecpm"] = ecpm
        params["adUnionId"] = adUnionId
        params["event"] = event
        val api = ApiClient.getInstance().getApiService().postEcpm(params)
        // The same compose-then-subscribe step ends every request method below.
        api.compose(RxSchedulers::applyIoToMain).subscribe(EcpmReportObserver(listener))
    }
    /**
     * bookId is an Int here but a String in fetchChapter, fetchChapterList and fetchBook; each
     * value goes into the map as given. The reply is a list of chapter entities.
     */
    fun fetchBookList(bookId:Int,adUnionId:String,listener: BaseNetListener<ArrayList<BookChapterInfoEntity>>){
        val params  = ArrayMap<String,Any>()
        params["bookId"] = bookId
        params["adUnionId"] = adUnionId
        val api = ApiClient.getInstance().getApiService().getBookList(params)
        api.compose(RxSchedulers::applyIoToMain).subscribe(BookListObserver(listener))
    }

    /**
     * Adapts the Rx callbacks to the listener; every nested observer below repeats this shape with
     * its own payload type.
     */
    class EcpmReportObserver:BaseObserver<ApiResponse<Any>>{
        private val listener: BaseNetListener<Any>

        constructor(_listener:BaseNetListener<Any>){
            listener = _listener
        }
        /**
         * super.onError runs first so BaseObserver's own handling happens before the listener is
         * told; listener.onError takes no argument, so the cause is not passed on.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }
        /**
         * Only the data field of the ApiResponse reaches the listener; nothing else in the
         * response is checked here.
         */
        override fun onNext(t: ApiResponse<Any>) {
            listener.onSuccess(t.data)
        }
        /**
         * Under the Rx contract this follows onNext and never follows onError, so a listener sees
         * onSuccess then onComplete, or onError alone.
         */
        override fun onComplete(){
            listener.onComplete()
        }
    }
    /**
     * Both ids are Strings; a single chapter entity comes back through ChapterObserver.
     */
    fun fetchChapter(bookId:String,chapterId:String,listener: BaseNetListener<BookChapterInfoEntity>){
        val params  = ArrayMap<String,Any>()
        params["bookId"] = bookId
        params["chapterId"] = chapterId
        val api = ApiClient.getInstance().getApiService().getChapterInfo(params)
        api.compose(RxSchedulers::applyIoToMain).subscribe(ChapterObserver(listener))
    }
    class ChapterObserver:BaseObserver<ApiResponse<BookChapterInfoEntity>>{
        private val listener: BaseNetListener<BookChapterInfoEntity>

        constructor(_listener:BaseNetListener<BookChapterInfoEntity>){
            listener = _listener
        }
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }
        override fun onNext(t: ApiResponse<BookChapterInfoEntity>) {
            listener.onSuccess(t.data)
        }
        override fun onComplete(){
            listener.onComplete()
        }
    }
    /**
     * Typed the same as ChapterListObserver; the two differ only in which request subscribes them.
     */
    class BookListObserver:BaseObserver<ApiResponse<ArrayList<BookChapterInfoEntity>>>{
        private val listener: BaseNetListener<ArrayList<BookChapterInfoEntity>>

        constructor(_listener:BaseNetListener<ArrayList<BookChapterInfoEntity>>){
            listener = _listener
        }
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }
        override fun onNext(t: ApiResponse<ArrayList<BookChapterInfoEntity>>) {
            listener.onSuccess(t.data)
        }
        override fun onComplete(){
            listener.onComplete()
        }
    }
    /**
     * Sends the same bookId and chapterId pair as fetchChapter but calls getChapterList, so the
     * reply is a list.
     */
    fun fetchChapterList(bookId:String,chapterId:String,listener: BaseNetListener<ArrayList<BookChapterInfoEntity>>){
        val params  = ArrayMap<String,Any>()
        params["bookId"] = bookId
        params["chapterId"] = chapterId
        val api = ApiClient.getInstance().getApiService().getChapterList(params)
        api.compose(RxSchedulers::applyIoToMain).subscribe(ChapterListObserver(listener))
    }
    class ChapterListObserver:BaseObserver<ApiResponse<ArrayList<BookChapterInfoEntity>>>{
        private val listener: BaseNetListener<ArrayList<BookChapterInfoEntity>>

        constructor(_listener:BaseNetListener<ArrayList<BookChapterInfoEntity>>){
            listener = _listener
        }
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }
        override fun onNext(t: ApiResponse<ArrayList<BookChapterInfoEntity>>) {
            listener.onSuccess(t.data)
        }
        override fun onComplete(){
            listener.onComplete()
        }
    }
    /**
     * Only bookId is sent; the reply is a whole BookEntity.
     */
    fun fetchBook(bookId:String,listener: BaseNetListener<BookEntity>){
        val params  = ArrayMap<String,Any>()
        params["bookId"] = bookId
        val api = ApiClient.getInstance().getApiService().getBook(params)
        api.compose(RxSchedulers::applyIoToMain).subscribe(BookObserver(listener))
    }
    class BookObserver:BaseObserver<ApiResponse<BookEntity>>{
        private val listener: BaseNetListener<BookEntity>

        constructor(_listener:BaseNetListener<BookEntity>){
            listener = _listener
        }
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }
        override fun onNext(t: ApiResponse<BookEntity>) {
            listener.onSuccess(t.data)
        }
        override fun onComplete(){
            listener.onComplete()
        }
    }
    /**
     * The ad text arrives as untyped Any, so callers cast it themselves.
     */
    fun fetchAdText(adTextGroupIndex:Int,listener: BaseNetListener<Any>){
        val params  = ArrayMap<String,Any>()
        params["adTextGroupIndex"] = adTextGroupIndex
        val api = ApiClient.getInstance().getApiService().getAdText(params)
        api.compose(RxSchedulers::applyIoToMain).subscribe(AdTextObserver(listener))
    }
    class AdTextObserver:BaseObserver<ApiResponse<Any>>{
        private val listener: BaseNetListener<Any>

        constructor(_listener:BaseNetListener<Any>){
            listener = _listener
        }
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }
        override fun onNext(t: ApiResponse<Any>) {
            listener.onSuccess(t.data)
        }
        override fun onComplete(){
            listener.onComplete()
        }
    }
    /**
     * bookId and chapterId are sent as Ints here, while fetchChapter sends them as Strings.
     */
    fun submitChapterStatus(bookId:Int,chapterId:Int,listener: BaseNetListener<Any>){
        val params  = ArrayMap<String,Any>()
        params["bookId"] = bookId
        params["chapterId"] = chapterId
        val api = ApiClient.getInstance().getApiService().postChapterStatus(params)
        api.compose(RxSchedulers::applyIoToMain).subscribe(ChapterStatusObserver(listener))
    }
    class ChapterStatusObserver:BaseObserver<ApiResponse<Any>>{
        private val listener: BaseNetListener<Any>

        constructor(_listener:BaseNetListener<Any>){
            listener = _listener
        }
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }
        override fun onNext(t: ApiResponse<Any>) {
            listener.onSuccess(t.data)
        }
        override fun onComplete(){
            listener.onComplete()
        }
    }
}
