/*
 * Shows one category's dramas as a paged three-column grid inside a category pager. loadData asks
 * the presenter for page 1, and the presenter answers through the DataLoadView callbacks. On the
 * first answer showListData builds the adapter and grid; on later answers it replaces or appends
 * items. The refresh layout only pulls up to load more: it requests currentPage + 1 while fewer
 * items than totalCount are held, and its boundary decider sends a bottom analytics event. A drag
 * at the grid's end that moves nothing calls the page-advance listener.
 */
package com.qb.dj.module.theater.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qb.dj.R
import com.qb.dj.databinding.FragmentClassifyBinding
import com.qb.dj.module.base.BaseFragment
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.module.theater.adapter.ClassifyAdapter
import com.qb.dj.widget.GridSpacingItemDecoration
import app.config.Category
import app.view2.DataLoadView
import app.book.entity.ClassifyEntity
import app.book.entity.ClassifyResultEntity
import app.presenter.ClassifyPresenter
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import app.util.ScreenUtils
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.Logger

class ClassifyFragment :
    BaseFragment<FragmentClassifyBinding, ClassifyPresenter>(),
    DataLoadView {

    /**
     * This is the last page confirmed by a response, since showListData overwrites it from
     * currPage; the next request asks for it plus one.
     */
    private var currentPage : Int = 1
    private val pageSize = 12
    /**
     * This is the item total reported by the server, compared with items.size to decide whether
     * another page exists.
     */
    private var totalCount = 0
    private var adapter: ClassifyAdapter? = null
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null

    /**
     * This drives the click debounce: taps within 700 ms of the last accepted tap are ignored.
     */
    private var lastClickTime: Long = 0
    private var position :Int = 0

    /**
     * This is set by every page request and cleared only once all items are held.
     */
    private var loading = false
    /**
     * A bottom analytics event is owed; loadData and each load-more pull set this, and canLoadMore
     * consumes it.
     */
    private var bottomReportPending = false
    /**
     * This counts onScrolled calls since the last non-idle scroll state, so zero at idle means the
     * gesture moved nothing.
     */
    private var scrollOffset = 0

    private var listener : TheaterCategoryLayout.PageAdvanceListener ?= null

    companion object{
        /**
         * Fields are assigned directly on the new instance; position also forms the grid's tag.
         */
        fun newInstance(position: Int, category: Category, recyclerPool: RecyclerView.RecycledViewPool?, listener: TheaterCategoryLayout.PageAdvanceListener):ClassifyFragment{
            return ClassifyFragment().apply {
                this.position = position
                this.categoryId = category.id
                this.recycledViewPool = recyclerPool
                this.listener = listener
            }
        }
    }

    /**
     * This is the category sent to the presenter, 1 until newInstance assigns category.id.
     */
    private var categoryId : Int = 1

    private val items: ArrayList<ClassifyEntity> = arrayListOf()

    private fun setupRecycler() {

        // The adapter is built on the items list, which showListData fills and clears.
        adapter = ClassifyAdapter(R.layout.item_classify, items).apply {
            setOnItemClickListener{ _, _, position ->
                if ((System.currentTimeMillis() - lastClickTime) > 700L){
                    lastClickTime = System.currentTimeMillis()
                    // Here position is the lambda's item index, shadowing the fragment field.
                    val data = this@ClassifyFragment.adapter!!.getItem(position)
                    this@ClassifyFragment.context?.let{ context->
                        val map = hashMapOf<String, Any>()
                        map["plate"] = "分类"
                        Analytics.track("theater_cover_200", map)
                        AnalyticsTracker.track("theater_cover_200", "type", "分类")
                        VideoPlayActivity.LAUNCHER.startWithBook(context, data)
                    }
                }
            }
        }
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager = GridLayoutManager(mActivity, 3)
        binding.rvList.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dimenToInt(resources.getDimension(R.dimen.dp_2_5)), true))
        // The tag carries this page's position, e.g. inner_2 when position is 2.
        binding.rvList.tag = "inner_$position"
        binding.rvList.setHasFixedSize(true)
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle, with no further downward scroll and a zero count, means the user
                    // pushed at the end without moving the grid, so the parent is asked to
                    // advance. A fling that only reaches the end has counted offsets and does not
                    // trigger this.
                    if (!binding.rvList.canScrollVertically(1) && scrollOffset == 0) {
                        Logger.debug("切换tab")
                        listener?.advance()
                    }
                } else {
                    // Any dragging or settling state restarts the count.
                    scrollOffset = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset++
            }
        })
    }

    private fun setupRefresh() {
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setFooterMaxDragRate(2f)
        binding.refreshLayout.setOnLoadMoreListener {
            // Each pull owes one bottom event, which canLoadMore reports.
            bottomReportPending = true
            // Example with pageSize 12 and totalCount 30: at 12 or 24 items another page is
            // requested, and at 30 the footer is only closed.
            if (items.size < totalCount) {
                loadNextPage()
            } else {
                hideLoading()
            }
        }


        binding.refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadMore(content: View?): Boolean {
                // The bottom event is sent at most once per pending flag, and never while a
                // request is in flight. Loading more starts only once the grid is at its end.
                if (!loading) {
                    if (bottomReportPending) {
                        bottomReportPending = false
                        Analytics.track("theater_bottom_100")
                        AnalyticsTracker.track("theater_bottom_100")
                    }
                }

                // Load more is allowed only when the content cannot scroll further down; a null
                // content counts as being at the end.
                return content?.canScrollVertically(1) != true
            }

            override fun canRefresh(content: View?): Boolean {
                TODO("Not yet implemented")
            }
        })
    }


    private fun loadNextPage(){
        // currentPage is advanced only when the response reaches showListData, so this requests
        // the page after the last confirmed one.
        loading = true
        mPresenter.loadClassifyList(currentPage + 1, pageSize, categoryId)
    }

    override fun initView(view: View?) {
        // Only the refresh layout is prepared here; the grid waits for the first data response.
        setupRefresh()
    }

    override fun createPresenter() = ClassifyPresenter()

    fun onRefresh(onRefresh: () -> Unit) {
        loadData()
    }

    override fun showLoading() {
    }

    override fun loadData() {
        // Paging restarts from page 1, which clears the no-more-data state a finished list left
        // and owes a fresh bottom event.
        currentPage = 1
        binding.refreshLayout.setNoMoreData(false)
        loading = true
        bottomReportPending = true
        mPresenter.loadClassifyList(currentPage, pageSize, categoryId)
    }

    override fun showListData(classifyResultEntity: ClassifyResultEntity) {
        // The page number comes from the response, not from the request.
        currentPage = classifyResultEntity.currPage
        if (currentPage == 1)
            // A first page replaces everything held, so reloading does not duplicate items.
            items.clear()
        totalCount = classifyResultEntity.totalCount
        if (adapter == null) {
            // For the very first response, items are filled before setupRecycler so the adapter
            // starts with them.
            items.addAll(classifyResultEntity.list)
            setupRecycler()
        } else {
            // Later pages are appended through the adapter. A reloaded page 1 was written into
            // items directly, so the whole grid is redrawn.
            if (currentPage > 1)
                adapter?.addData(classifyResultEntity.list)
            else {
                items.addAll(classifyResultEntity.list)
                adapter?.notifyDataSetChanged()
            }
        }
        // Once every item is held, the footer switches to no-more-data and loading ends; e.g.
        // totalCount 30 with 30 items.
        if (totalCount <= items.size) {
            loading = false
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }

    }

    override fun showError() {
    }

    override fun showCount(count: Int) {
        // A count above 1 closes the load-more footer as unsuccessful; lower counts leave it open.
        if (count > 1){
            binding.refreshLayout.finishLoadMore(false)
        }
    }

    override fun hideLoading() {
        // This closes the load-more footer as successful, and it also runs when a pull finds
        // nothing left to load.
        binding.refreshLayout.finishLoadMore()
    }

    override fun getViewBinding(): FragmentClassifyBinding =
        FragmentClassifyBinding.inflate(layoutInflater)

}
