package app.view

import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.model.bean.UserEntity

/**
 * UserInfoView receives a possibly null user and an untyped result.
 */
interface UserInfoView : BaseView {
    fun onUserLoaded(user: UserEntity?)
    fun onResult(result: Any?)
}
