/*
 * Shows the user's watch history as a paged, pull-to-refresh list and lets each row be added to or
 * removed from the collection with a Lottie animation. Every resume or pull refreshes from page 1
 * through HistoryPresenter.getHistory. The presenter answers in showOrder, which feeds bindList
 * and switches between the list and the empty layout. A collect tap goes through the adapter's
 * OnCollectListener, which stores the row position, the prior state and that row's views before
 * calling mPresenter.collect. The reply arrives in showCount, which reads those stored fields, so
 * the tap must come before the reply.
 */
package com.qb.dj.module.mine.ui

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.Analytics
import app.util2.AppUtils
import app.util2.Logger
import app.util2.onClick
import app.model2.SwitchTabEvent
import app.view.DataView
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.databinding.ActivityViewHistoryBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.mine.adapter.ViewHistoryAdapter
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.widget.DateHeaderDecoration
import entity.DramaHistory
import app.config.PageEntity
import app.util2.ToastUtils
import event.HistoryChangedEvent
import event.CollectEvent
import org.greenrobot.eventbus.EventBus
import app.presenter.HistoryPresenter

class ViewHistoryActivity : BaseActivity<ActivityViewHistoryBinding, HistoryPresenter>(), DataView {
    private var adapter: ViewHistoryAdapter? = null
    /**
     * Server-reported total number of history records, compared with beanList.size to decide
     * whether another page exists.
     */
    private var totalCount = 0
    /**
     * Last page applied to the list; load-more asks for currentPage + 1.
     */
    private var currentPage = 1
    /**
     * Views taken from the row whose collect button was tapped; showCount animates them once the
     * presenter replies.
     */
    private var starImage: AppCompatImageView? = null
    private var cancelCollectAnim: LottieAnimationView? = null
    private var collectAnim: LottieAnimationView? = null
    /**
     * Collect state of the tapped item before the tap, so false means the reply confirms an add.
     */
    private var collected = false
    private var position = 0
    private val pageSize = 10;
    override fun onCreateFollow(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(com.qb.dj.R.color.white)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .autoDarkModeEnable(false)
            .init()
        (binding.topBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            AppUtils.getStatusBarHeight()
        setTitleText("观看记录")
        initRefresh()
        binding.goTheaterTv.onClick {
            // Posts tab index 0 for another screen to switch to, then closes this one.
            EventBus.getDefault().post(SwitchTabEvent(0))
            //并关闭界面
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.track("history_pvlog_100")
        // Reloads from page 1 on every resume, so changes made during playback show up on return.
        refreshData()
    }
    private fun initRefresh() {
        binding.smartRefresh.run {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setEnableNestedScroll(true)
            setOnLoadMoreListener {
                // With totalCount 25 and 20 rows loaded this requests page 3 with size 10; at 25
                // rows it only closes the footer.
                if (beanList.size < totalCount) {
                    setNoMoreData(false)
                    mPresenter.getHistory(currentPage + 1,pageSize)
                } else {
                    finishLoadMore()
                    closeHeaderOrFooter()
                }
            }
            setOnRefreshListener {
                refreshData()
            }
        }
    }

    private fun refreshData() {
        Logger.debug("refresh")

        // Resetting to 1 makes showOrder clear beanList before the fresh page is bound.
        currentPage = 1
        binding.smartRefresh.setNoMoreData(false)
        mPresenter.getHistory(currentPage,pageSize)
    }
    override fun showStatus(t: Int) {
        // Steps the page back to the one before t: t = 3 gives 2, so the next load-more asks for
        // page 3 again; t of 1 or less leaves the page as is.
        if (t > 1) {
            currentPage = t - 1
        }
    }

    override fun showOrder(t: PageEntity<DramaHistory>) {
        hideLoading()
        // The page number comes from the response, so a page-1 reply replaces the list no matter
        // which call asked for it.
        currentPage = t.currPage
        if (currentPage == 1) {
            beanList.clear()
        }
        totalCount = t.totalCount
        bindList(t.list)
        if (beanList.size == 0) {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.smartRefresh.visibility = View.GONE
        } else {
            binding.emptyLayout.visibility = View.GONE
            binding.smartRefresh.visibility = View.VISIBLE
        }
        // Once every record is loaded, the footer switches to its no-more-data state and stops
        // load-more.
        if (beanList.size >= totalCount) {
            binding.smartRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    override fun showCount(t: Int?) {
        EventBus.getDefault().post(HistoryChangedEvent())

        // Not collected before the tap, so play the add animation and end on the yellow star.
        if (!collected) {
            updateCollectState(true, t)
            collectAnim?.visibility = View.VISIBLE
            cancelCollectAnim?.visibility = View.INVISIBLE
            cancelCollectAnim?.cancelAnimation()
            starImage?.visibility = View.INVISIBLE
            // Drops listeners from earlier taps so an old onAnimationEnd does not fire on this row
            // again.
            collectAnim?.removeAllAnimatorListeners()
            collectAnim?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }
                override fun onAnimationEnd(animation: Animator) {
                    starImage?.setImageResource(com.qb.dj.R.drawable.ic_star_yello)
                    starImage?.visibility = View.VISIBLE
                    collectAnim?.visibility = View.INVISIBLE

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            collectAnim?.playAnimation()
            ToastUtils.show("已添加至追剧中")
        } else {
            // Collected before the tap, so play the removal animation and end on the gray star.
            updateCollectState(false, t)
            cancelCollectAnim?.visibility = View.VISIBLE
            collectAnim?.visibility = View.INVISIBLE
            collectAnim?.cancelAnimation()
            starImage?.visibility = View.INVISIBLE
            cancelCollectAnim?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                    starImage?.setImageResource(com.qb.dj.R.drawable.ic_star_gray)
                    starImage?.visibility = View.VISIBLE
                    cancelCollectAnim?.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            cancelCollectAnim?.playAnimation()
            ToastUtils.show("已取消收藏")
        }
    }

    private val beanList = ArrayList<DramaHistory>()
    /**
     * Three cases: the first call builds the adapter over beanList, a later page 1 refills the
     * list that showOrder just cleared, and other pages are appended through the adapter.
     */
    private fun bindList(list: ArrayList<DramaHistory>) {
        if (adapter == null) {
            beanList.addAll(list)
            adapter = ViewHistoryAdapter(com.qb.dj.R.layout.item_view_history, beanList).apply {
                setOnCollectListener(object : ViewHistoryAdapter.OnCollectListener {
                    override fun onCollect(isCollected: Boolean, position: Int) {
                        // Acts only when the adapter has an item at that position.
                        adapter?.getItem(position)?.let {
                            this@ViewHistoryActivity.collected = isCollected
                            this@ViewHistoryActivity.position = position
                            val manager = binding.recyclerView.layoutManager
                            // findViewByPosition returns null for a row that is not laid out,
                            // which leaves the view fields null so showCount's safe calls skip the
                            // animations.
                            val view = manager?.findViewByPosition(position)
                            collectAnim =
                                view?.findViewById(com.qb.dj.R.id.lottieCollect)
                            cancelCollectAnim =
                                view?.findViewById(com.qb.dj.R.id.lottieCancelCollect)
                            starImage =
                                view?.findViewById(com.qb.dj.R.id.starIv)
                            // Sends 0 to remove an item that is already collected and 1 to add
                            // one, with that row's bookId.
                            mPresenter.collect(if (isCollected) 0 else 1,
                                intArrayOf(it.bookId)
                            )
                        }
                    }
                })
                setOnItemClickListener { adapter, view, position ->
                    if (AppUtils.isFastClick()) {
                        return@setOnItemClickListener
                    }
                    val item = beanList[position]
                    VideoPlayActivity.LAUNCHER.startWithRecord(this@ViewHistoryActivity, item)
                }
            }
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.addItemDecoration(DateHeaderDecoration(this))
        } else if (currentPage == 1) {
            beanList.addAll(list)
            // Clears the cached date strings so DateHeaderDecoration rebuilds the headers, and
            // forces the decorations to redraw for the new data.
            adapter?.clearDateStrings()
            adapter?.notifyDataSetChanged()
            binding.recyclerView.invalidateItemDecorations()
        } else {
            adapter?.addData(list)
        }
    }

    private fun updateCollectState(isCollected: Boolean, count: Int?) {
        // Uses the position saved by onCollect, so it changes the item that was tapped rather than
        // one chosen by the reply.
        val item = adapter?.getItem(position)
        // 更新收藏状态
        item?.collect = isCollected
        item?.bookId?.let {
            // 发送事件，通知其他监听器
            EventBus.getDefault().post(CollectEvent(isCollected, it))
        }
    }

    override fun showError() {
        hideLoadingDialog()
        // Stops the refresh or load-more indicator on failure and leaves the current list
        // unchanged.
        binding.smartRefresh.closeHeaderOrFooter()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
        // Ends both the header refresh and the footer load so neither keeps spinning after data
        // arrives.
        binding.smartRefresh.closeHeaderOrFooter()
        binding.smartRefresh.finishLoadMore()
    }

    override fun createPresenter(): HistoryPresenter {
        return HistoryPresenter()
    }

    override fun getViewBinding(): ActivityViewHistoryBinding {
        return ActivityViewHistoryBinding.inflate(layoutInflater)
    }
}
