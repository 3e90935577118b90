/*
 * Backs the settings screen: logout and a manual update check, both under a loading state, with
 * results reported to a MineView.
 */
package app.presenter

import androidx.collection.ArrayMap
import app.network.ApiClient
import app.util.UpdateInfo
import app.view.MineView
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.home.model.bean.UserEntity
import request.deliver
import request.netListener

class SettingPresenter : BasePresenter<MineView>() {
    /** Logs out; the backend answers with the device user that takes over. */
    fun logout(params: ArrayMap<String, Any>) {
        if (view == null) return
        view?.showLoading()
        ApiClient.getInstance().getApiService().logout(params).deliver(
            netListener<UserEntity>({ view?.hideLoading() }, { view?.hideLoading(); view?.showError() }) {
                // The user that comes back is handed to onUserLoaded, the same callback a fresh
                // login uses.
                view?.onUserLoaded(it)
            })
    }

    fun checkUpdate() {
        if (view == null) return
        view?.showLoading()
        ApiClient.getInstance().getApiService().checkUpdate().deliver(
            netListener<UpdateInfo>({ view?.hideLoading(); view?.onRefreshDone() }, { view?.hideLoading() }) {
                view?.showUpdate(it)
            })
    }
}
