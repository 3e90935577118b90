/*
 * Hosts a WatchFragment created with mode 1 under a fixed title and forwards taps on the edit icon
 * to it. notifyAndClose posts a switch to tab 0 and then leaves the screen. updateEditVisibility
 * shows or hides the edit icon according to the fragment's loading flag.
 */
package com.qb.dj.module.mine.ui

import android.os.Bundle
import android.view.View

import app.model2.SwitchTabEvent
import app.util2.onClick

import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.ActivityMineCollectBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.ui.WatchFragment

import org.greenrobot.eventbus.EventBus

class MineCollectActivity : BaseActivity<ActivityMineCollectBinding, BasePresenter<BaseView>>(), BaseView {

    private var fragment: WatchFragment? = null

    override fun onCreateFollow(bundle: Bundle?) {


        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true).fitsSystemWindows(true).navigationBarColor(R.color.color_f8f8f8).autoDarkModeEnable(true)
            .init()
        setTitleText("我的追剧")
        fragment = WatchFragment.newInstance(1)
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of the add not being restored.
        supportFragmentManager.beginTransaction().add(R.id.container, fragment!!).commitAllowingStateLoss()
        binding.editIv.onClick {
            // Does nothing when no fragment exists, and passes -1 to openEditor as is.
            fragment?.openEditor(-1)
        }
    }


    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    fun notifyAndClose() {
        // The tab-switch event is posted on the default EventBus before going back, so subscribers
        // receive it while this screen is closing.
        EventBus.getDefault().post(SwitchTabEvent(0))
        onBackPressed()
    }

    override fun getViewBinding(): ActivityMineCollectBinding {
        return ActivityMineCollectBinding.inflate(layoutInflater)
    }

    override fun showLoading() {}

    override fun hideLoading() {
    }

    override fun showError() {
    }

    fun updateEditVisibility() {
        fragment?.let {
            // The edit icon is visible while loading is true and gone otherwise. With no fragment,
            // the icon is left unchanged.
            if (it.loading) {
                binding.editIv.visibility = View.VISIBLE
            } else {
                binding.editIv.visibility = View.GONE
            }
        }
    }
}
