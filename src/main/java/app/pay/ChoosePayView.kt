/*
 * Callbacks through which ChoosePayPresenter hands the pay screen its results; the nullable
 * parameters receive the order, user and product payloads exactly as they arrive.
 */
package app.pay

import app.book.entity.TheaterEntity
import app.book.entity.TheaterRecordEntity
import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.model.bean.UserEntity
import entity.PayOrder
import entity.TrialInfo

interface ChoosePayView : BaseView {
    fun onRetry()
    fun onTheaterInfoLoaded(theaterInfo: TheaterEntity)
    fun onTheaterRecordLoaded(theaterRecord: TheaterRecordEntity)
    fun onLoginSuccess(userInfo: UserEntity?)
    fun onPayDataLoaded(payOrder: PayOrder?)
    fun onLoadFailed()
    fun onProductListLoaded(productData: TrialInfo?)
}
