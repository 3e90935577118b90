/*
 * Groups three user-side calls: config, user info and a user lookup by parameters. Each builds its
 * request from the ApiClient service, composes it with RxSchedulers.applyIoToMain and subscribes
 * its own observer. The three nested observers differ only in payload type; each forwards
 * ApiResponse.data to onSuccess and maps the end of the stream to onError or onComplete. The calls
 * share no state, so they can be made in any order.
 */
package request

import androidx.collection.ArrayMap
import app.config.ConfigEntity
import app.network.ApiClient
import app.response.ApiResponse
import app.util2.RxSchedulers
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BaseObserver
import com.qb.dj.module.home.model.bean.UserEntity

class UserRequest {

    fun fetchConfig(listener: BaseNetListener<ConfigEntity>) {
        val api = ApiClient.getInstance().getApiService()
        val req = api.getConfig()
        req.compose(RxSchedulers::applyIoToMain).subscribe(ConfigObserver(listener))
    }

    /**
     * Makes the same request with the same handling as UserInfoRequest.load, but through a
     * separate observer class.
     */
    fun fetchUserInfo(listener: BaseNetListener<UserEntity>) {
        val api = ApiClient.getInstance().getApiService()
        val req = api.getUserInfo()
        req.compose(RxSchedulers::applyIoToMain).subscribe(UserInfoObserver(listener))
    }

    /**
     * The caller's map goes straight to fetchUser; this method adds no keys.
     */
    fun fetchUserByParams(params: ArrayMap<String, Any>, listener: BaseNetListener<UserEntity>) {
        val api = ApiClient.getInstance().getApiService()
        val req = api.fetchUser(params)
        req.compose(RxSchedulers::applyIoToMain).subscribe(UserObserver(listener))
    }

    class ConfigObserver(
        private val listener: BaseNetListener<ConfigEntity>
    ) : BaseObserver<ApiResponse<ConfigEntity>>() {

        override fun onNext(t: ApiResponse<ConfigEntity>) {
            listener.onSuccess(t.data)
        }

        /**
         * super.onError is called before the listener, so whatever the base class does with the
         * error runs first.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

    class UserInfoObserver(
        private val listener: BaseNetListener<UserEntity>
    ) : BaseObserver<ApiResponse<UserEntity>>() {

        override fun onNext(t: ApiResponse<UserEntity>) {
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

    class UserObserver(
        private val listener: BaseNetListener<UserEntity>
    ) : BaseObserver<ApiResponse<UserEntity>>() {

        override fun onNext(t: ApiResponse<UserEntity>) {
            listener.onSuccess(t.data)
        }

        /**
         * The Throwable stops here, because the listener's onError takes no argument.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onComplete() {
            listener.onComplete()
        }
    }

}
