/*
 * Sends user feedback to ApiService and reloads the user through UserInfoRequest, reporting both
 * results to a UserInfoView.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.network.ApiClient
import app.view.UserInfoView
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.home.model.bean.UserEntity
import request.UserInfoRequest
import request.deliver
import request.netListener

class FeedbackPresenter : BasePresenter<UserInfoView>() {
    @JvmField
    val userRepo = UserInfoRequest()

    fun submitFeedback(params: ArrayMap<String, Any>) {
        if (view == null) return
        view?.showLoading()
        ApiClient.getInstance().getApiService().submitFeedback(params).deliver(
            netListener<Any>({ view?.hideLoading() }, { view?.hideLoading(); view?.showError() }) {
                view?.onResult(it)
            })
    }

    fun refreshUserInfo() {
        if (view == null) return
        // No loading state is started here, and the failure lambda only shows an error.
        userRepo.load(netListener<UserEntity>({ view?.hideLoading() }, { view?.showError() }) {
            view?.onUserLoaded(it)
        })
    }
}
