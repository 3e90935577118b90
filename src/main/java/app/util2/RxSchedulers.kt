/*
 * Applies one threading rule to RxJava Observables: upstream work subscribes on the IO scheduler,
 * and results are delivered on the Android main thread. transformer wraps this rule for use with
 * compose.
 */
package app.util2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 在UI线程执行观察操作
 */
object RxSchedulers {
    fun <T> applyIoToMain(upstream: Observable<T>): ObservableSource<T> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun <T> transformer(): ObservableTransformer<T,T> {
        return ObservableTransformer { applyIoToMain(it) }
    }
}
