/*
 * Base RxJava Observer for subscribers to extend. It checks connectivity when subscribed and, when
 * offline, disposes the request and routes an OFFLINE AppException through onError. onError logs
 * the message and reports the throwable, while onNext and onComplete do nothing unless overridden.
 */
package com.qb.dj.module.base

import android.content.Context
import app.util2.Logger
import app.util2.NetworkStatus
import com.qb.dj.App
import com.qb.dj.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import error.ErrorCode
import error.ErrorReporter
import error.AppException

open class BaseObserver<T> : Observer<T> {

    private var mContext: Context? = null

    /**
     * The throwable is reported even when its message is null, so every error that reaches this
     * method goes to ErrorReporter.
     */
    override fun onError(e: Throwable) {
        e.message?.let {
            Logger.error(it)
        }
        ErrorReporter.report(e)
    }

    /**
     * When NetworkStatus.hasInternet() is false, the request is disposed and the offline error goes
     * through onError at subscribe time.
     */
    override fun onSubscribe(d: Disposable) {
        if (!NetworkStatus.hasInternet()) {
            d.dispose()
            // Disposing first stops the request, and the error is then delivered synchronously
            // from inside onSubscribe.
            onError(AppException(ErrorCode.OFFLINE, App.instance.getString(R.string.common_network_offline), null))
        }
    }

    override fun onComplete() {

    }

    override fun onNext(t: T) {

    }

}
