/*
 * Gathers user-related requests and forwards their results to UserView: ad eCPM reporting, app
 * configuration, trial lookup and profile refresh. Each goes through one of the request objects
 * held in the fields. Every request method returns early when no view is attached. The profile
 * refresh chooses its endpoint by whether SessionState already holds a user token. stop detaches
 * the presenter through the base class's onDetach.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.config.ConfigEntity
import app.view.UserView
import app.api.book.BookApi
import app.pay.ApiRepository
import app.session.SessionState
import entity.TrialInfo
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.home.model.bean.UserEntity
import request.UserInfoRequest
import request.UserRequest

class UserPresenter : BasePresenter<UserView>() {
    @JvmField
    val userRepo = UserInfoRequest()
    @JvmField
    val userRequest = UserRequest()
    @JvmField
    val bookApi = BookApi()
    @JvmField
    val payRepo = ApiRepository()

    /**
     * adType, adUnionId and position are passed to BookApi.reportEcpm unchanged.
     */
    fun reportEcpm(adType: Int, adUnionId: String, position: Int) {
        if (view == null) return
        // The report's outcome is ignored, because NoOpNetListener discards every callback, so the
        // view never hears about it.
        bookApi.reportEcpm(adType, adUnionId, position, NoOpNetListener())
    }

    fun fetchConfig() {
        if (view == null) return
        userRequest.fetchConfig(object : BaseNetListener<ConfigEntity?> {
            override fun onSuccess(config: ConfigEntity?) {
                view?.showConfig(config)
            }

            override fun onComplete() {
                // Config loading never shows the indicator here but still hides it on completion.
                view?.hideLoading()
            }

            override fun onError() {
                view?.showError()
            }

            override fun onFailure(s: String?) {
                view?.showError()
            }
        })
    }

    fun fetchTrial(trial: String) {
        if (view == null) return
        view?.showLoading()
        // The trial string is sent as given, and the loading indicator shown just before is
        // cleared in onComplete.
        payRepo.requestTrial(trial, object : BaseNetListener<TrialInfo?> {
            override fun onSuccess(data: TrialInfo?) {
                view?.showTrial(data)
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError() {
                view?.showTrialError()
            }

            override fun onFailure(s: String?) {
                view?.showTrialError()
            }
        })
    }

    fun refreshUser(params: ArrayMap<String, Any>) {
        if (view == null) return
        // One listener serves both endpoints below, so the view receives the same callbacks
        // whichever path is taken.
        val listener: BaseNetListener<UserEntity?> =
            object : BaseNetListener<UserEntity?> {
                override fun onSuccess(data: UserEntity?) {
                    view?.showUser(data)
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError() {
                    view?.showUserError()
                }

                override fun onFailure(s: String?) {
                    view?.showUserError()
                }
            }
        // No stored token yet: request with the given params, otherwise use the existing session
        if (SessionState.getUserToken().isEmpty()) {
            userRequest.fetchUserByParams(params, listener)
        } else {
            userRequest.fetchUserInfo(listener)
        }
    }

    fun stop() {
        onDetach()
    }

    // Listener that ignores every callback
    class NoOpNetListener : BaseNetListener<Any?> {
        override fun onSuccess(data: Any?) {}
        override fun onComplete() {}
        override fun onError() {}
        override fun onFailure(s: String?) {}
    }
}
