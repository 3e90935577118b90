/*
 * Connects an RxJava request that returns an ApiResponse to the app's BaseNetListener callbacks.
 * deliver composes the request with RxSchedulers.applyIoToMain and subscribes an ApiObserver,
 * which passes each response's data to onSuccess. netListener builds such a listener from lambdas.
 */
package request

import app.response.ApiResponse
import app.util2.RxSchedulers
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BaseObserver
import io.reactivex.Observable

/**
 * Hands a request's data to a listener on the main thread, like the observers of the other
 * requests: onSuccess then onComplete, or onError.
 */
class ApiObserver<T>(private val listener: BaseNetListener<T>) : BaseObserver<ApiResponse<T>>() {
    override fun onNext(t: ApiResponse<T>) {
        listener.onSuccess(t.data)
    }

    override fun onError(e: Throwable) {
        // The base observer handles the failure first, and then the listener is told.
        super.onError(e)
        listener.onError()
    }

    override fun onComplete() {
        listener.onComplete()
    }
}

fun <T> Observable<ApiResponse<T>>.deliver(listener: BaseNetListener<T>) {
    compose(RxSchedulers::applyIoToMain).subscribe(ApiObserver(listener))
}

/**
 * A listener from two blocks: the data, or the failure; onComplete runs done.
 */
fun <T> netListener(done: () -> Unit = {}, failed: () -> Unit = {}, success: (T?) -> Unit) =
    object : BaseNetListener<T> {
        override fun onSuccess(data: T?) = success(data)
        // A failure with a message and an error both end in failed, and the message is dropped.
        override fun onFailure(s: String?) = failed()
        override fun onError() = failed()
        override fun onComplete() = done()
    }
