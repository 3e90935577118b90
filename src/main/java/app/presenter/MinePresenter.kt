/*
 * Cancels VIP auto-renewal for a HomeView, with loading shown during the call and an error on
 * failure.
 */
package app.presenter

import app.network.ApiClient
import app.view.HomeView
import com.qb.dj.module.base.BasePresenter
import entity.LoginResult
import request.deliver
import request.netListener

class MinePresenter : BasePresenter<HomeView>() {
    /** Cancels the VIP auto-renewal; the backend's answer is shown as it comes. */
    fun cancelRenew() {
        if (view == null) return
        view?.showLoading()
        ApiClient.getInstance().getApiService().cancelRenew().deliver(
            netListener<LoginResult>({ view?.hideLoading() }, { view?.hideLoading(); view?.showError() }) {
                view?.showLoginInfo(it)
            })
    }
}
