/*
 * Shows the user's saved dramas as a paged three-column grid, switching between a list state and
 * an empty state, and lets a long press open an edit screen. Loading starts in reloadData or
 * loadNextPage, which ask PagePresenter for a page of 12. The presenter answers through
 * showFavorites, which merges the page into items and notifies the adapter, or through
 * showLoadError. The source flag from the arguments decides whether mActivity is cast to
 * MainActivity or to MineCollectActivity. The edit screen's result and HistoryChangedEvent both
 * lead back to a reload.
 */
package com.qb.dj.module.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import app.config.Drama
import app.config.FavoriteEntity
import event.HistoryChangedEvent
import app.model2.CollectionsDeletedEvent
import app.presenter.PagePresenter
import app.util.ScreenUtils
import app.util2.RecyclerUtils
import app.util2.onClick
import app.view.PageView
import com.qb.dj.R
import com.qb.dj.databinding.FragmentWatchBinding
import com.qb.dj.module.base.BaseFragment
import com.qb.dj.module.home.adapter.WatchAdapter
import com.qb.dj.module.mine.ui.MineCollectActivity
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.widget.GridSpacingItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WatchFragment : BaseFragment<FragmentWatchBinding, PagePresenter>(), PageView {
    
    /**
     * WatchAdapter is built on this same list, so every change to it must be followed by an
     * adapter notify call.
     */
    val items = ArrayList<Drama>()
    val pageSize = 12
    /**
     * Set from the response's currPage in showFavorites, so it moves forward only when a page
     * actually arrives; loadNextPage asks for one past it.
     */
    var currentPage = 1
    /**
     * Taken from the latest response and compared with items.size to decide whether load-more
     * fetches again or stops.
     */
    var totalCount = 0
    var adapter: WatchAdapter? = null
    /**
     * Set to true by showListState and to false by showEmptyState.
     */
    var loading = false
    // 0: hosted by MainActivity, otherwise by MineCollectActivity
    private var source = 0
    private lateinit var startActivitylaunch: ActivityResultLauncher<Intent>
    
    override fun getViewBinding(): FragmentWatchBinding {
        return FragmentWatchBinding.inflate(layoutInflater)
    }
    
    override fun createPresenter(): PagePresenter = PagePresenter()
    
    override fun initView(view: View?) {
        // Result code 2 carries the scroll position and deleted ids from WatchEditActivity
        startActivitylaunch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> if (result.resultCode == 2) applyEditResult(result.data) }
        
        arguments?.let { bundle ->
            source = bundle.getInt(flagKey)
            // A source of 1 removes the refresh layout's top margin.
            if (source == 1) {
                (binding.refreshLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            }
        }
        
        initRefreshLayout()
        // The empty state stays visible until the first page arrives.
        showEmptyState()
        
        // In MainActivity this selects page 0; in MineCollectActivity it calls notifyAndClose
        // instead.
        binding.goTheaterTv.onClick {
            if (source == 0) {
                (mActivity as MainActivity).selectPage(0)
            } else {
                (mActivity as MineCollectActivity).notifyAndClose()
            }
        }
    }
    
    override fun showLoading() {}
    
    /**
     * Both indicators are finished because the same callback ends whichever request was pending.
     */
    override fun hideLoading() {
        binding.refreshLayout.finishLoadMore()
        binding.refreshLayout.finishRefresh()
    }
    
    override fun showError() {}
    
    override fun loadData() {
        reloadData()
    }
    
    /**
     * Example with pageSize 12 and totalCount 30: page 1 brings 12 items and creates the adapter.
     * Page 2 inserts 12 items starting at position 12. Page 3 inserts 6, reaching 30, so no more
     * data is flagged. A later refresh clears items and takes the notifyDataSetChanged branch. An
     * empty list or a zero total on page 1 ends in the empty state.
     */
    override fun showFavorites(entity: FavoriteEntity?) {
        hideLoading()
        
        entity?.let {
            totalCount = it.totalCount
        }
        
        showListState()
        currentPage = entity!!.currPage
        
        // A first-page response replaces the list instead of appending to it.
        if (currentPage == 1) {
            items.clear()
        }
        
        if (entity.list.size > 0 && entity.totalCount > 0 && adapter == null) {
            items.addAll(entity.list)
            updateNoMoreState()
            initAdapter()
        } else if (adapter != null && entity.totalCount > 0 && currentPage > 1) {
            val startPosition = items.size
            items.addAll(entity.list)
            updateNoMoreState()
            adapter!!.notifyItemRangeInserted(startPosition, entity.list.size)
        } else if (adapter != null && entity.list.size > 0 && entity.totalCount > 0 && currentPage == 1) {
            items.addAll(entity.list)
            updateNoMoreState()
            adapter!!.notifyDataSetChanged()
        } else {
            showEmptyState()
        }
    }
    
    override fun showLoadError(apiName: Int) {
        // A value of 1 is handled as a failed first-page load and shows the empty state. Any other
        // value only marks load-more as failed and keeps the current list.
        if (apiName == 1) {
            showEmptyState()
            binding.refreshLayout.finishRefresh(false)
        } else {
            binding.refreshLayout.finishLoadMore(false)
        }
    }
    
    companion object {
        val flagKey = "flag_argument"
        
        /**
         * The flag is stored under flagKey and read into source in initView.
         */
        fun newInstance(flag: Int): WatchFragment =
            WatchFragment().apply {
                arguments = Bundle().apply {
                    putInt(flagKey, flag)
                }
            }
    }
    
    /**
     * scrollY is read as an array of position and offset, with 0 used for any missing value. With
     * deleted ids, a MainActivity host reloads and tells recommendFragment directly; any other
     * host posts both events through EventBus.
     */
    private fun applyEditResult(data: Intent?) {
        val scrollY = data?.getIntArrayExtra("scrollY")
        val deleteIds = data?.getIntArrayExtra("deleteIds")
        val manager = binding.collectionRv.layoutManager as GridLayoutManager
        manager.scrollToPositionWithOffset(
            scrollY?.get(0) ?: 0,
            scrollY?.get(1) ?: 0
        )
        
        if (deleteIds != null) {
            if (source == 0) {
                reloadData()
                val watchFragment = (mActivity as MainActivity).homeFragment.recommendFragment
                watchFragment?.onCollectionsDeleted(deleteIds)
            } else {
                EventBus.getDefault().post(CollectionsDeletedEvent(deleteIds))
                EventBus.getDefault().post(HistoryChangedEvent())
            }
        }
        
        // This checks the list as it stands right now, before any reload has answered.
        if (items.size == 0) {
            showEmptyState()
        }
    }
    
    private fun initAdapter() {
        adapter = WatchAdapter(R.layout.item_watch, items).apply {
            // A long press opens the editor with the pressed item already checked; returning true
            // consumes the event.
            setOnItemLongClickListener { _, _, position ->
                openEditor(position)
                true
            }
            setOnItemClickListener(object : WatchAdapter.ItemClickListener {
                override fun onItemClick(position: Int) {
                    // The bounds check guards against a click on a position the adapter no longer
                    // holds.
                    if (position < this@WatchFragment.adapter?.itemCount!!) {
                        val dramaEntity = this@WatchFragment.adapter!!.getItem(position)
                        VideoPlayActivity.startWithEntity(requireContext(), dramaEntity)
                    }
                }
            })
        }
        
        binding.collectionRv.apply {
            adapter = this@WatchFragment.adapter
            // The decoration's span count of 3 must match the grid's column count.
            layoutManager = GridLayoutManager(mActivity, 3)
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    ScreenUtils.dimenToInt(this@WatchFragment.resources.getDimension(R.dimen.dp_3)),
                    true
                )
            )
            setHasFixedSize(true)
            // A zero change duration makes notified rows redraw without a crossfade.
            itemAnimator?.changeDuration = 0
        }
    }
    
    private fun initRefreshLayout() {
        binding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setEnableNestedScroll(true)
            setOnRefreshListener { reloadData() }
            setOnLoadMoreListener {
                // With 24 of 30 items this fetches the next page; with 30 of 30 it only stops the
                // indicator.
                if (items.size < totalCount) {
                    loadNextPage()
                } else {
                    hideLoading()
                }
            }
        }
    }
    
    private fun reloadData() {
        currentPage = 1
        // This clears the no-more flag that updateNoMoreState may have set, so load-more works
        // again after a refresh.
        binding.refreshLayout.setNoMoreData(false)
        mPresenter.loadPage(currentPage, pageSize)
    }
    
    private fun loadNextPage() {
        mPresenter.loadPage(currentPage + 1, pageSize)
    }
    
    private fun showListState() {
        loading = true
        if (source == 0) {
            (mActivity as MainActivity).homeFragment.updateEditButton()
        } else {
            (mActivity as MineCollectActivity).updateEditVisibility()
        }
        binding.collectionRv.visibility = View.VISIBLE
        binding.emptyImage.visibility = View.GONE
        binding.emptyText.visibility = View.GONE
        binding.goTheaterTv.visibility = View.GONE
        binding.refreshLayout.setEnableLoadMore(true)
    }
    
    private fun showEmptyState() {
        loading = false
        if (source == 0) {
            (mActivity as MainActivity).homeFragment.updateEditButton()
        } else {
            (mActivity as MineCollectActivity).updateEditVisibility()
        }
        // Load-more is turned off while empty; showListState turns it back on.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.collectionRv.visibility = View.GONE
        binding.emptyImage.visibility = View.VISIBLE
        binding.emptyText.visibility = View.VISIBLE
        binding.goTheaterTv.visibility = View.VISIBLE
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventNeedRefresh(event: HistoryChangedEvent) {
        // Events can arrive while the fragment is detached, when its binding and activity cannot
        // be used.
        if (isAdded) {
            reloadData()
        }
    }
    
    private fun updateNoMoreState() {
        // A total of 12 with one full page of 12 already flags the end.
        if (totalCount <= items.size) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }
    
    /**
     * A position of -1 means no item is checked in advance. The visible position is sent under
     * "scrollY", the same key applyEditResult reads back when the result code is 2.
     */
    fun openEditor(position: Int) {
        val intent = Intent(mActivity, WatchEditActivity::class.java).apply {
            putExtra("list", items)
            if (position != -1) {
                putExtra("checked", position)
            }
            val visiblePosition = RecyclerUtils.findFullyVisiblePosition(
                binding.collectionRv.layoutManager as GridLayoutManager,
                items.size,
                binding.collectionRv
            )
            putExtra("scrollY", visiblePosition)
        }
        startActivitylaunch.launch(intent)
    }
}
