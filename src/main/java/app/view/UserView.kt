/*
 * Screen contract for a presenter that delivers config, trial info and user data, with separate
 * error callbacks for the trial load and the user load.
 */
package app.view

import app.config.ConfigEntity
import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.model.bean.UserEntity
import entity.TrialInfo

interface UserView : BaseView {
    fun showConfig(config: ConfigEntity?)
    fun showTrial(trialInfo: TrialInfo?)
    fun showTrialError()
    fun showUser(user: UserEntity?)
    fun showUserError()
}
