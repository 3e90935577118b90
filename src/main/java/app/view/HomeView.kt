package app.view

import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.model.bean.UserEntity
import entity.LoginResult
import entity.ResultData

/**
 * HomeView is a view contract that receives home list data, the loaded user and login results,
 * each possibly null.
 */
interface HomeView : BaseView{
    fun showItems(resultData: ResultData?)

    fun onUserLoaded(user: UserEntity?)
    fun showLoginInfo(loginResult: LoginResult?)
}
