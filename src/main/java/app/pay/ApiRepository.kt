/*
 * Exposes five network requests: trial info, user info, order creation, theater info and theater
 * record. Each method takes an Rx stream from the shared ApiClient service and subscribes one of
 * the nested observers to it. The observer unwraps the ApiResponse and passes only its data to the
 * caller's BaseNetListener. The methods return nothing, so callers get results only through the
 * listener, and the subscription is not kept here.
 */
package app.pay

import app.book.entity.TheaterEntity
import app.book.entity.TheaterRecordEntity
import app.response.ApiResponse
import app.util2.RxSchedulers
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BaseObserver
import com.qb.dj.module.home.model.bean.UserEntity
import entity.OrderReqEntity
import entity.TrialInfo
import app.network.ApiClient
import entity.PayOrder

/**
 * Every request runs through RxSchedulers.applyIoToMain and reports to a BaseNetListener through
 * an observer for its payload type.
 */
class ApiRepository {

    /**
     * The trial string goes unchanged to getTrialInfo as the request argument.
     */
    fun requestTrial(trial: String, listener: BaseNetListener<TrialInfo>) {
        ApiClient.getInstance().getApiService().getTrialInfo(trial)
            .compose(RxSchedulers::applyIoToMain)
            .subscribe(TrialObserver(listener))
    }

    fun requestUserInfo(listener: BaseNetListener<UserEntity>) {
        ApiClient.getInstance().getApiService().getUserInfo()
            .compose(RxSchedulers::applyIoToMain)
            .subscribe(UserInfoObserver(listener))
    }

    /**
     * The OrderReqEntity is handed as-is to createOrder, so any field checks must happen before
     * this call.
     */
    fun requestPayOrder(params: OrderReqEntity, listener: BaseNetListener<PayOrder>) {
        ApiClient.getInstance().getApiService().createOrder(params)
            .compose(RxSchedulers::applyIoToMain)
            .subscribe(PayOrderObserver(listener))
    }

    fun requestTheaterInfo(listener: BaseNetListener<TheaterEntity>) {
        ApiClient.getInstance().getApiService().getTheaterInfo()
            .compose(RxSchedulers::applyIoToMain)
            .subscribe(TheaterObserver(listener))
    }

    fun requestTheaterRecord(listener: BaseNetListener<TheaterRecordEntity>) {
        ApiClient.getInstance().getApiService().getTheaterRecord()
            .compose(RxSchedulers::applyIoToMain)
            .subscribe(TheaterRecordObserver(listener))
    }



    /**
     * Maps Rx callbacks onto the listener: data goes to onSuccess, failure to onError and
     * termination to onComplete.
     */
    class TrialObserver(private val listener: BaseNetListener<TrialInfo>) : BaseObserver<ApiResponse<TrialInfo>>() {
        override fun onError(e: Throwable) {
            // BaseObserver's own error handling runs before the listener is told, and the
            // listener's onError gets no Throwable, so the error detail stays in the base class.
            super.onError(e)
            listener.onError()
        }

        override fun onNext(t: ApiResponse<TrialInfo>) {
            // Only t.data reaches the listener; any other ApiResponse fields are dropped at this
            // point.
            listener.onSuccess(t.data)
        }

        /**
         * The listener hears onComplete only on normal termination; after an error it gets onError
         * instead.
         */
        override fun onComplete() {
            listener.onComplete()
        }
    }

    /**
     * Same mapping as TrialObserver, for the user-info payload.
     */
    class UserInfoObserver(private val listener: BaseNetListener<UserEntity>) : BaseObserver<ApiResponse<UserEntity>>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onNext(t: ApiResponse<UserEntity>) {
            listener.onSuccess(t.data)
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

    /**
     * Same mapping as TrialObserver, for the created PayOrder.
     */
    class PayOrderObserver(private val listener: BaseNetListener<PayOrder>) : BaseObserver<ApiResponse<PayOrder>>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onNext(t: ApiResponse<PayOrder>) {
            listener.onSuccess(t.data)
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

    /**
     * Same mapping as TrialObserver, for TheaterEntity.
     */
    class TheaterObserver(private val listener: BaseNetListener<TheaterEntity>) : BaseObserver<ApiResponse<TheaterEntity>>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onNext(t: ApiResponse<TheaterEntity>) {
            listener.onSuccess(t.data)
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

    /**
     * Same mapping as TrialObserver, for TheaterRecordEntity.
     */
    class TheaterRecordObserver(private val listener: BaseNetListener<TheaterRecordEntity>) : BaseObserver<ApiResponse<TheaterRecordEntity>>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onNext(t: ApiResponse<TheaterRecordEntity>) {
            listener.onSuccess(t.data)
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

}
