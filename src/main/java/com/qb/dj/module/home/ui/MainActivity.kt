/*
 * Hosts the three main pages and keeps the custom tab bar, the system bars and the pager in step.
 * A tap or a SwitchTabEvent goes through selectPage, which recolors the tabs and then moves the
 * pager. The pager callback then records the position and restyles the status bar. Both styling
 * methods read homeFragment.currentTab, so the home page looks light on its inner tab 0 and dark
 * on any other. Back must be pressed twice within two seconds to exit, and each resume with a
 * logged-in user may show a VIP payment dialog.
 */
package com.qb.dj.module.home.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.ActivityMainBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.home.adapter.MainAdapter
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.dj.module.mine.ui.MineFragment
import com.qb.dj.module.theater.ui.TheaterFragment

import app.util.UpdateInfo
import app.dialog.DialogManager
import app.model2.SwitchTabEvent
import app.util2.showToast
import app.presenter.MainPresenter
import app.session.ActivityStackManager
import app.session.SessionState
import app.util2.DialogHelper
import app.util2.OneClickLogin
import app.view.MineView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

/**
 * Hosts three pages in a ViewPager2. Swiping is turned off, so pages change only through the tab
 * views or a posted SwitchTabEvent.
 */
class MainActivity : BaseActivity<ActivityMainBinding, MainPresenter>(), MineView {

	/**
	 * Set in onCreateFollow and read by updateStatusBar, updateTabState and the tab touch
	 * listener; reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var homeFragment: HomeFragment

	override fun getViewBinding() = ActivityMainBinding.inflate(layoutInflater)
	override fun createPresenter() = MainPresenter()

	/**
	 * Mirrors the pager's selected position and is written only by the page callback.
	 */
	private var currentPageIndex = 0
	/**
	 * Starts at 0, so the first back press is always outside the two-second window and only shows
	 * the hint.
	 */
	private var lastBackPressedTime: Long = 0

	override fun onCreateFollow(saveInstanceState: Bundle?) {
		ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).fitsSystemWindows(true).autoDarkModeEnable(true).init()
		mPresenter.checkUpdate()
		// This must be assigned before the page callback is registered, because updateStatusBar
		// and updateTabState read it. A home page restored with this activity is the one shown.
		homeFragment = supportFragmentManager.findFragmentByTag("f1") as? HomeFragment ?: HomeFragment()
		val fragments = ArrayList<Fragment>()
		fragments.add(TheaterFragment())
		fragments.add(homeFragment)
		fragments.add(MineFragment())


		binding.viewPager.adapter = MainAdapter(this, fragments)
		binding.viewPager.isUserInputEnabled = false
		binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				super.onPageSelected(position)
				currentPageIndex = position
				updateStatusBar()
			}
		})


		// These tab indices match the fragment list order: 0 theater, 1 home, 2 mine.
		binding.tvHome.setOnTouchListener(TabTouchListener(1))
		binding.tvTheater.setOnTouchListener(TabTouchListener(0))
		binding.tvMine.setOnTouchListener(TabTouchListener(2))


	}


	/**
	 * Any posted SwitchTabEvent switches the page on the main thread, so tabPos must be 0, 1 or 2.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventRefresh(item: SwitchTabEvent) {
		selectPage(item.tabPos)
	}

	private fun exitApp() {
		// Exceptions from the exit call are only printed, so a failed exit leaves the activity
		// running instead of crashing.
		try {
			ActivityStackManager.exitApp(true)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Theater and mine share a transparent bar with dark icons; on home, inner tab 0 gets a white
	 * bar with dark icons and any other inner tab a black bar with light icons over a black
	 * navigation bar.
	 */
	fun updateStatusBar() {
		val homeTabIndex = homeFragment.currentTab
		when (currentPageIndex) {
			PAGE_THEATER, PAGE_MINE -> {
				ImmersionBar.with(this)
					.statusBarColor(R.color.transparent)
					.statusBarDarkFont(true)
					.fitsSystemWindows(true)
					.navigationBarColor(R.color.color_f8f8f8)
					.autoDarkModeEnable(false)
					.init()
			}

			else -> {
				if (homeTabIndex == 0) {
					ImmersionBar.with(this)
						.statusBarColor(R.color.white)
						.statusBarDarkFont(true)
						.fitsSystemWindows(true)
						.navigationBarColor(R.color.color_f8f8f8)
						.autoDarkModeEnable(true)
						.init()
				} else {
					ImmersionBar.with(this)
						.statusBarColor(R.color.black)
						.statusBarDarkFont(false)
						.fitsSystemWindows(true)
						.navigationBarColor(R.color.black)
						.autoDarkModeEnable(true)
						.init()
				}
			}
		}
	}

	/**
	 * The selected tab's text uses color_161824 and the others color_666970, all on white. On home
	 * with an inner tab other than 0, all three tabs turn black, the home text turns white and the
	 * rest turn color_8c8c8c. The divider shows on theater and on home tab 0 only. It takes the
	 * index as a parameter because selectPage calls it before the pager moves.
	 */
	fun updateTabState(pageIndex: Int) {
		val homeTabIndex = homeFragment.currentTab
		if (pageIndex == PAGE_MINE) {
			binding.tvHome.setTextColor(ContextCompat.getColor(this, R.color.color_666970))
			binding.tvTheater.setTextColor(ContextCompat.getColor(this, R.color.color_666970))
			binding.tvMine.setTextColor(ContextCompat.getColor(this, R.color.color_161824))

			binding.tvHome.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
			binding.tvTheater.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
			binding.tvMine.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

			binding.tabDivider.visibility = View.GONE
		} else if (pageIndex == PAGE_THEATER) {

			binding.tvHome.setTextColor(ContextCompat.getColor(this, R.color.color_666970))
			binding.tvMine.setTextColor(ContextCompat.getColor(this, R.color.color_666970))
			binding.tvTheater.setTextColor(ContextCompat.getColor(this, R.color.color_161824))

			binding.tvHome.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
			binding.tvTheater.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
			binding.tvMine.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

			binding.tabDivider.visibility = View.VISIBLE
		} else {
			if (homeTabIndex == 0) {
				binding.tvHome.setTextColor(ContextCompat.getColor(this, R.color.color_161824))
				binding.tvMine.setTextColor(ContextCompat.getColor(this, R.color.color_666970))
				binding.tvTheater.setTextColor(ContextCompat.getColor(this, R.color.color_666970))

				binding.tvHome.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
				binding.tvMine.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
				binding.tvTheater.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

				binding.tabDivider.visibility = View.VISIBLE
			} else {
				binding.tvHome.setTextColor(ContextCompat.getColor(this, R.color.white))
				binding.tvMine.setTextColor(ContextCompat.getColor(this, R.color.color_8c8c8c))
				binding.tvTheater.setTextColor(ContextCompat.getColor(this, R.color.color_8c8c8c))

				binding.tvHome.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
				binding.tvMine.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
				binding.tvTheater.setBackgroundColor(ContextCompat.getColor(this, R.color.black))


				binding.tabDivider.visibility = View.GONE
			}
		}
	}

	override fun onBackPressed() {
		val currentTime = System.currentTimeMillis()
		// Example: a press at 10000 ms stores that time. A second press at 11500 ms is 1500 ms
		// later and exits, while one at 12500 ms shows the hint again and restarts the window.
		if (currentTime - lastBackPressedTime < 2000) {
			exitApp()
		} else {
			// 显示提示信息
			getString(R.string.main_back_hint_text).showToast()
			lastBackPressedTime = currentTime
		}
	}

	fun resetToHome() {
		selectPage(PAGE_THEATER)
	}

	fun selectPage(pageIndex: Int) {
		updateTabState(pageIndex)
		// Moving without smooth scroll fires the page callback when the page changes, and that
		// callback updates the status bar.
		binding.viewPager.setCurrentItem(pageIndex, false)
	}

	/**
	 * Tells a tap from a drag on a tab view. A tap selects the tab's page; on the home page a drag
	 * goes to homeFragment.handleTouchEvent instead.
	 */
	@SuppressLint("ClickableViewAccessibility")
	inner class TabTouchListener(var tabPos: Int) :
		View.OnTouchListener {
		private var downX = 0f
		private var downY = 0f
		private var hasMoved = false

		override fun onTouch(v: View, event: MotionEvent): Boolean {
			if (event.pointerCount > 1) return false
			when (event.action) {
				// The final return of true for the down event keeps the rest of the gesture coming
				// to this listener.
				MotionEvent.ACTION_DOWN -> {
					downX = event.x
					downY = event.y
					hasMoved = false
				}

				MotionEvent.ACTION_MOVE -> {
					// Example: after a down at (100, 50), a move to (120, 70) differs by 20 on
					// each axis and is still a tap, while (135, 50) differs by 35 and sets
					// hasMoved until the next down.
					if (abs(event.x - downX) > TOUCH_SLOP || abs(event.y - downY) > TOUCH_SLOP) {
						hasMoved = true
						if (binding.viewPager.getCurrentItem() == PAGE_HOME) {
							homeFragment.handleTouchEvent(event, v)
						}
					}
					return false
				}

				// On home a dragged gesture ends in the home page's handler; elsewhere a drag ends
				// with no page change.
				MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (binding.viewPager.getCurrentItem() == PAGE_HOME) {
					if (hasMoved) homeFragment.handleTouchEvent(event, v)
					else selectPage(tabPos)
				} else {
					if (!hasMoved) {
						selectPage(tabPos)
					}
				}
			}
			return true
		}
	}

	override fun onResume() {
		super.onResume()
		// With a user in SessionState, each resume passes the user to DialogHelper together with a
		// callback that may start one-click login.
		SessionState.user?.let { user ->
			DialogHelper.showVipPaySuccessDialog(this, user,
				UserLoginCheckCallback(
					user,
					this
				)
			)
		}
	}

	companion object{
		private const val PAGE_HOME = 1
		private const val PAGE_THEATER = 0
		private const val PAGE_MINE = 2
		// 触摸阈值
		private const val TOUCH_SLOP = 30f
	}

	/**
	 * Of the MineView callbacks, only showUpdate acts; user loads, refreshes, loading and errors
	 * leave this screen unchanged.
	 */
	override fun onUserLoaded(user: UserEntity?) {

	}

	override fun onRefreshDone() {
	}

	override fun showUpdate(update: UpdateInfo?) {
		DialogManager.get(this)?.show(update, true)
	}

	override fun showLoading() {
	}

	override fun hideLoading() {
	}

	override fun showError() {
	}

	class UserLoginCheckCallback(
		private val user: UserEntity,
		private val activity: MainActivity
	) : (Int) -> Unit {
		/**
		 * The Int argument is ignored; users with loginType 2 get nothing more, and any other type
		 * starts one-click login with argument 1.
		 */
		override fun invoke(p1: Int) {
			if (user.loginType == 2) {
				return
			}
			OneClickLogin.startOneClickLogin(1, activity)
		}
	}

}
