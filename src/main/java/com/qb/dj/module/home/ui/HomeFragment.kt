package com.qb.dj.module.home.ui

import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.qb.dj.R
import presenter.HomePresenter
import utils.Analytics
import app.util2.AnalyticsTracker
import utils.Logger
import utils.setClick
import view.HomeView
import com.qb.dj.databinding.FragmentHomeBinding
import com.qb.dj.module.base.BaseFragment
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.home.adapter.MainAdapter

/**
 * 首页
 */
class HomeFragment : BaseFragment(), HomeView {

    var recommendFragment: RecommendFragment? = null
    private var watchFragment: WatchFragment? = null
    /**
     * Starts on page 1, the recommendFragment page.
     */
    var currentTab = 1

    private fun updateTabState(tab: Int) {
        when (tab) {
            0 -> {
                binding.g.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_161824))
                binding.e.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_666970))
                binding.c.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
                binding.h.visibility = View.VISIBLE
                binding.f.visibility = View.GONE
                (mActivity as MainActivity).setMainTab(1)
            }

            1 -> {
                binding.g.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_white_70))
                binding.e.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                binding.c.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.black))
                binding.h.visibility = View.GONE
                binding.f.visibility = View.VISIBLE
                (mActivity as MainActivity).setMainTab(1)
            }
        }
        // This reads currentTab, not tab, so callers set currentTab before this runs.
        updateEditButton()
    }

    fun updateEditButton() {
        watchFragment?.let {
            // The edit button shows only on tab 0 while watchFragment reports isLoading. Until
            // initView sets watchFragment, nothing changes.
            if (it.isLoading && currentTab == 0) {
                binding.b.visibility = View.VISIBLE
            } else {
                binding.b.visibility = View.GONE
            }
        }
    }

    fun selectTab(tab: Int) {
        if (mActivity == null) return
        // Jumps without animation. If the page actually changes, onPageSelected also fires and
        // reapplies the same state.
        binding.c.setCurrentItem(tab, false)
        updateTabState(tab)
    }

    /**
     * Returns null when page 1 is showing but recommendFragment is unset. Returns false when the
     * binding isn't ready or another page is showing.
     */
    fun handleTouchEvent(event: android.view.MotionEvent, touchView: View): Boolean? {
        if (isBindingInitialized()) {
            if (binding.c.currentItem == 1) {
                return recommendFragment?.dispatchSeekTouch(event, touchView)
            }
        }
        return false
    }

    override fun initView(view: View?) {
        // List order fixes the pager index: 0 is watchFragment and 1 is recommendFragment,
        // matching the tab numbers used throughout.
        val fragments = ArrayList<Fragment>()
        watchFragment = WatchFragment()
        recommendFragment = RecommendFragment()
        fragments.add(watchFragment!!)
        fragments.add(recommendFragment!!)
        binding.c.adapter = MainAdapter(this@HomeFragment, fragments)
        binding.c.isUserInputEnabled = true
        binding.c.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        selectTab(currentTab)
        binding.c.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger.log("onPageSelected $position")
                // Set before updateTabState because updateEditButton reads currentTab.
                currentTab = position
                (activity as MainActivity).refreshHeader()
                updateTabState(position)
            }
        })
        binding.g.setClick {
            currentTab = 0
            selectTab(currentTab)
        }
        binding.e.setClick {
            currentTab = 1
            selectTab(currentTab)
        }
        binding.b.setClick {
            watchFragment?.openEditor(-1)
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent("homepage_pvlog_100")
        AnalyticsTracker.onEvent("homepage_pvlog_100")
    }

    override fun getViewBinding(): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(layoutInflater)
    }

    override fun loadData() {
    }

    fun newPresenter(): HomePresenter = HomePresenter()

    override fun createPresenter(): BasePresenter {
        return HomePresenter()
    }

    override fun showLoading() {
        (mActivity as MainActivity).showLoadingDialog()
    }

    override fun hideLoading() {
        (mActivity as MainActivity).hideLoadingDialog()
    }

    override fun showError() {
    }
}
