/*
 * Shows the page that follows a completed account cancellation and logs its view to both
 * AnalyticsTracker and Analytics. Its button closes the page and then posts AccountCancelledEvent
 * on the default EventBus, so subscribers can react after the screen is gone.
 */
package com.qb.dj.module.mine.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.ActivityAccountCancelSuccessBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.base.BaseView
import app.model2.AccountCancelledEvent
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.onClick
import org.greenrobot.eventbus.EventBus

class AccountCancelSuccessActivity : BaseActivity<ActivityAccountCancelSuccessBinding, BasePresenter<BaseView>>(),
    BaseView {
    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, AccountCancelSuccessActivity::class.java))
        }
    }

    override fun getViewBinding(): ActivityAccountCancelSuccessBinding =
        ActivityAccountCancelSuccessBinding.inflate(layoutInflater)

    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        setTitleText(getString(R.string.settings_account_cancel_title))

        ImmersionBar.with(this)
            .navigationBarColor(R.color.color_f8f8f8)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()

        AnalyticsTracker.track("set_log_off_succeeded_page")
        Analytics.track("set_log_off_succeeded_page")

        // The screen is finished before the event is posted.
        binding.agreeTv.onClick {
            finish()
            EventBus.getDefault().post(AccountCancelledEvent())
        }
    }
}
