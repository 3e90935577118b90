/*
 * Asks the backend for an update at start and hands the answer to showUpdate; failures are ignored
 * and no loading is shown.
 */
package app.presenter

import app.network.ApiClient
import app.util.UpdateInfo
import app.view.MineView
import com.qb.dj.module.base.BasePresenter
import request.deliver
import request.netListener

class MainPresenter : BasePresenter<MineView>() {
    /** The server-driven dialog shown at start, if the backend has one. */
    fun checkUpdate() {
        if (view == null) return
        ApiClient.getInstance().getApiService().checkUpdate()
            .deliver(netListener<UpdateInfo> { view?.showUpdate(it) })
    }
}
