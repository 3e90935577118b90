/*
 * Loads theater info, theater records and user info through ApiRepository and passes each result
 * to the attached UserDataView. Each method returns early when no view is attached. The callbacks
 * re-read view, so a view detached before the reply arrives is skipped.
 */
package com.qb.dj.module.theater.presenter

import app.book.entity.TheaterEntity
import app.book.entity.TheaterRecordEntity
import app.pay.ApiRepository
import app.view2.UserDataView
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.home.model.bean.UserEntity
import request.netListener

class TheaterPresenter : BasePresenter<UserDataView>() {
    @JvmField
    val repo = ApiRepository()

    fun loadTheaterInfo() {
        if (view == null) return
        // A null payload is shown as an error, the same as a failed request.
        repo.requestTheaterInfo(netListener<TheaterEntity>(failed = { view?.showError() }) { data ->
            if (data != null) view?.showDetail(data) else view?.showError()
        })
    }

    fun loadTheaterRecord() {
        if (view == null) return
        repo.requestTheaterRecord(netListener<TheaterRecordEntity> { view?.showPayInfo(it) })
    }

    fun refreshUserInfo() {
        if (view == null) return
        repo.requestUserInfo(netListener<UserEntity> { view?.showUser(it) })
    }
}
