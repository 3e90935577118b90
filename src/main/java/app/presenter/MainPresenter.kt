package app.presenter

import app.network.ApiClient
import app.util.ShowDialogEvent
import app.view.MineView
import com.qb.dj.module.base.BasePresenter
import request.deliver
import request.netListener

class MainPresenter : BasePresenter<MineView>() {
    /** The server-driven dialog shown at start, if the backend has one. */
    fun initData() {
        if (view == null) return
        ApiClient.getInstance().getApiService().checkUpdate()
            .deliver(netListener<ShowDialogEvent> { view?.showProfile(it) })
    }
}
