/*
 * Drives the pay screen. Each method returns at once when no view is attached, otherwise calls
 * ApiRepository and routes the answer to one ChoosePayView callback. Only order creation shows a
 * loading state.
 */
package app.pay

import app.book.entity.TheaterEntity
import app.book.entity.TheaterRecordEntity
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.home.model.bean.UserEntity
import entity.OrderReqEntity
import entity.PayOrder
import entity.TrialInfo
import request.netListener

class ChoosePayPresenter : BasePresenter<ChoosePayView>() {
    @JvmField
    val repo = ApiRepository()

    fun createOrder(request: OrderReqEntity) {
        if (view == null) return
        view?.showLoading()
        // Loading is hidden both in the first lambda and in the failure lambda, so a failed order
        // never leaves the spinner up.
        repo.requestPayOrder(request, netListener<PayOrder>({ view?.hideLoading() }, {
            view?.hideLoading()
            view?.onLoadFailed()
        }) { view?.onPayDataLoaded(it) })
    }

    /** After a payment: the user again, with the VIP state that it bought. */
    fun queryOrder() {
        if (view == null) return
        // Failures here go to showError, not to onLoadFailed.
        repo.requestUserInfo(netListener<UserEntity>(failed = { view?.showError() }) { view?.onLoginSuccess(it) })
    }

    fun fetchPayData(trial: String) {
        if (view == null) return
        // No loading state is shown for the product list; failures go to showError.
        repo.requestTrial(trial, netListener<TrialInfo>(failed = { view?.showError() }) {
            view?.onProductListLoaded(it)
        })
    }

    fun fetchTheaterInfo() {
        if (view == null) return
        // A null payload is dropped, so the view gets no callback at all.
        repo.requestTheaterInfo(netListener<TheaterEntity> { data -> data?.let { view?.onTheaterInfoLoaded(it) } })
    }

    fun fetchTheaterRecord() {
        if (view == null) return
        repo.requestTheaterRecord(netListener<TheaterRecordEntity> { data ->
            data?.let { view?.onTheaterRecordLoaded(it) }
        })
    }
}
