/*
 * Loads user info through getUserInfo with no parameters. ProfileObserver hands ApiResponse.data
 * to the listener on success and calls a bare onError on failure.
 */
package request

import app.network.ApiClient
import app.response.ApiResponse
import app.util2.RxSchedulers
import com.qb.dj.module.base.BaseNetListener
import com.qb.dj.module.base.BaseObserver
import com.qb.dj.module.home.model.bean.UserEntity

class UserInfoRequest {

    fun load(listener: BaseNetListener<UserEntity>) {
        val api = ApiClient.getInstance().getApiService()
        val req = api.getUserInfo()
        req.compose(RxSchedulers::applyIoToMain).subscribe(ProfileObserver(listener))
    }

    class ProfileObserver(
        private val listener: BaseNetListener<UserEntity>
    ) : BaseObserver<ApiResponse<UserEntity>>() {

        override fun onNext(t: ApiResponse<UserEntity>) {
            listener.onSuccess(t.data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        /**
         * Unlike onError, this does not call the base class before notifying the listener.
         */
        override fun onComplete() {
            listener.onComplete()
        }
    }

}
