/*
 * Shows a two-page horizontal pager, with a watch page at index 0 and a recommend page at index 1,
 * switched either by swiping or by tapping the two tab labels. Both paths end in updateTabState,
 * which recolors the tabs and the pager background, shows the underline for the active tab and
 * then decides whether the edit button is visible. currentTab holds the selected index and starts
 * at 1, so the recommend page opens first. Touch events are passed on to the recommend page only
 * while it is the current page.
 */
package com.qb.dj.module.home.ui

import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.qb.dj.R
import app.presenter.PlaceholderPresenter
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.Logger
import app.util2.onClick
import app.view.PlaceholderView
import com.qb.dj.databinding.FragmentHomeBinding
import com.qb.dj.module.base.BaseFragment
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.home.adapter.MainAdapter

/**
 * 首页
 */
class HomeFragment : BaseFragment<FragmentHomeBinding, PlaceholderPresenter>(), PlaceholderView {

    /**
     * Public so the host can reach the recommend page. It is set in initView and is null before
     * that.
     */
    var recommendFragment: RecommendFragment? = null
    private var watchFragment: WatchFragment? = null
    /**
     * Index of the selected page: 0 for watch and 1 for recommend. It is written before selectTab
     * or by the page callback, and updateEditButton reads it.
     */
    var currentTab = 1

    /**
     * Example: tab 0 gives the watch label a dark color, the pager a white background and the
     * watch underline. Tab 1 gives white labels on black with the recommend underline. Both
     * branches pass 1 to the activity's updateTabState. Any other value changes no colors but
     * still refreshes the edit button.
     */
    private fun updateTabState(tab: Int) {
        when (tab) {
            0 -> {
                binding.watchTab.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_161824))
                binding.recommendTab.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_666970))
                binding.homeVp.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
                binding.watchTabLine.visibility = View.VISIBLE
                binding.recommendTabLine.visibility = View.GONE
                (mActivity as MainActivity).updateTabState(1)
            }

            1 -> {
                binding.watchTab.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_white_70))
                binding.recommendTab.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                binding.homeVp.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.black))
                binding.watchTabLine.visibility = View.GONE
                binding.recommendTabLine.visibility = View.VISIBLE
                (mActivity as MainActivity).updateTabState(1)
            }
        }
        updateEditButton()
    }

    /**
     * Shows the edit icon only while the watch page's loading flag is true and tab 0 is selected.
     * Before initView sets watchFragment, nothing changes.
     */
    fun updateEditButton() {
        watchFragment?.let {
            if (it.loading && currentTab == 0) {
                binding.editIv.visibility = View.VISIBLE
            } else {
                binding.editIv.visibility = View.GONE
            }
        }
    }

    /**
     * Returns early when mActivity is null, since updateTabState casts it to MainActivity. The
     * page changes without animation, and the change may also fire onPageSelected, which updates
     * the tab state again.
     */
    fun selectTab(tab: Int) {
        if (mActivity == null) return
        binding.homeVp.setCurrentItem(tab, false)
        updateTabState(tab)
    }

    /**
     * Returns the recommend page's result only when the binding exists and page 1 is shown. That
     * result is null if recommendFragment is null, and the method returns false in every other
     * case.
     */
    fun handleTouchEvent(event: android.view.MotionEvent, touchView: View): Boolean? {
        if (isBindingInitialized) {
            if (binding.homeVp.currentItem == 1) {
                return recommendFragment?.dispatchSeekTouch(event, touchView)
            }
        }
        return false
    }

    override fun initView(view: View?) {
        // List order fixes the pager index: 0 is watchFragment and 1 is recommendFragment,
        // matching the tab numbers used throughout. Pages restored with this fragment (tagged "f"
        // and their index) are taken over, since the pager shows those and not new ones.
        val fragments = ArrayList<Fragment>()
        watchFragment = childFragmentManager.findFragmentByTag("f0") as? WatchFragment ?: WatchFragment()
        recommendFragment = childFragmentManager.findFragmentByTag("f1") as? RecommendFragment ?: RecommendFragment()
        fragments.add(watchFragment!!)
        fragments.add(recommendFragment!!)
        binding.homeVp.adapter = MainAdapter(this@HomeFragment, fragments)
        binding.homeVp.isUserInputEnabled = true
        binding.homeVp.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Runs before the page callback is registered, so the initial state is applied directly
        // and not through onPageSelected.
        selectTab(currentTab)
        binding.homeVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger.debug("onPageSelected $position")
                // Keeps currentTab in step with swipes, so updateEditButton sees the page that is
                // actually shown.
                currentTab = position
                (activity as MainActivity).updateStatusBar()
                updateTabState(position)
            }
        })
        binding.watchTab.onClick {
            currentTab = 0
            selectTab(currentTab)
        }
        binding.recommendTab.onClick {
            currentTab = 1
            selectTab(currentTab)
        }
        binding.editIv.onClick {
            watchFragment?.openEditor(-1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume logs the same page-view event to both trackers.
        Analytics.track("homepage_pvlog_100")
        AnalyticsTracker.track("homepage_pvlog_100")
    }

    override fun getViewBinding(): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(layoutInflater)
    }

    /**
     * Nothing is loaded here, because both pages are set up in initView.
     */
    override fun loadData() {
    }

    fun newPresenter(): PlaceholderPresenter = PlaceholderPresenter()

    override fun createPresenter(): PlaceholderPresenter {
        return PlaceholderPresenter()
    }

    /**
     * The host shows and hides the loading dialog. It must be a MainActivity, or the cast throws.
     */
    override fun showLoading() {
        (mActivity as MainActivity).showLoadingDialog()
    }

    override fun hideLoading() {
        (mActivity as MainActivity).hideLoadingDialog()
    }

    override fun showError() {
    }
}
