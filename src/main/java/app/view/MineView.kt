package app.view

import app.util.UpdateInfo
import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.model.bean.UserEntity

interface MineView : BaseView {
    /**
     * update may be null, so implementations must handle its absence.
     */
    fun showUpdate(update: UpdateInfo?)
    fun onUserLoaded(user: UserEntity?)
    fun onRefreshDone()
}
