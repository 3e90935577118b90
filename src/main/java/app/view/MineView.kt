package app.view

import app.util.ShowDialogEvent
import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.model.bean.UserEntity

interface MineView : BaseView {
    /**
     * profile may be null, so implementations must handle its absence.
     */
    fun showProfile(profile: ShowDialogEvent?)
    fun onUserLoaded(user: UserEntity?)
    fun onRefreshDone()
}
