/*
 * Runs a vertically paged feed of short videos in which a single player view is moved into
 * whichever page is selected, so only one video plays at a time. Pages arrive from the presenter
 * five items at a time. Selecting a page saves the outgoing item's progress, binds the new page's
 * controls and starts playback, and requests more items two pages before the end. Player events
 * then set each item's status, drive the progress bar and the near-end toast, and open the full
 * player when an episode finishes. Collect toggles go through the presenter, EventBus events keep
 * list items in sync, and progress per bookId is stored in KeyValueStore and restored when the
 * chapter matches.
 */
package com.qb.dj.module.home.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.qb.dj.R
import com.qb.dj.databinding.FragmentRecommendBinding
import com.qb.dj.module.base.BaseFragment
import com.qb.dj.module.home.adapter.RecommendAdapter
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.widget.CollectLayout
import com.qb.dj.widget.DJVideoView
import com.qb.dj.widget.VideoControl
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import app.view.DataView
import app.model2.CollectionsDeletedEvent
import app.model.BookChapterInfoEntity
import event.CollectEvent
import event.HistoryChangedEvent
import app.config.PageEntity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import app.config.RecommendEntity
import org.greenrobot.eventbus.ThreadMode
import app.presenter.DataPresenter
import app.util2.ToastUtils
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.KeyValueStore
import app.util2.Logger
import app.util2.MainThread
import app.util2.TimeUtils

/**
 * Implements DataView so the presenter's results (showRecommend, showChapter, showCount,
 * showError) arrive here, and OnLoadMoreListener so the refresh layout's pull-up can request the
 * next page.
 */
class RecommendFragment : BaseFragment<FragmentRecommendBinding, DataPresenter>(), DataView,
    OnLoadMoreListener {
    private var adapter: RecommendAdapter? = null
    /**
     * One player instance serves every page; attachVideoView moves it between page containers
     * instead of creating a player per page.
     */
    private var videoView: DJVideoView? = null
    /**
     * The internal RecyclerView of ViewPager2, used to find the laid-out view for a page position.
     */
    private var recyclerView: RecyclerView? = null
    private var pauseIcon: ImageView? = null
    /**
     * Index of the page whose item is bound and playing; onPageSelected updates it only after
     * saving the outgoing item's progress.
     */
    private var currentPosition = 0

    /**
     * Set by pausePlayback and cleared by resumePlayback; the load-complete event reads it to
     * decide whether to start or hold playback.
     */
    private var isPaused = false

    /** 是否已显示过首页引导 */
    private var guideShown = false
    /**
     * Kept so dismissGuide can cancel the infinitely repeating hand animation.
     */
    private var guideAnimator: ObjectAnimator? = null

    private var videoControl: VideoControl? = null

    private var collectLayout: CollectLayout? = null
    /**
     * State passed in the last collect toggle; showCount branches on it once the request succeeds.
     */
    private var collected = false
    /**
     * Blocks a second launch of the full player, whether from chapter buttons or episode
     * completion, until onResume clears it.
     */
    private var autoSwitching = false
    private var pausedManually = false  // 标记由用户点击暂停
    /**
     * Makes the near-end toast show once per video; the load-complete event resets it.
     */
    private var nearEnd = false
    /**
     * Last playback position in milliseconds from progress events; saveProgress stores it, and it
     * is reset to 0 on load complete and on episode end.
     */
    private var progressMs = 0
    /**
     * True only while setVideoStatus last set status 1; resumePlayback checks it before collapsing
     * the controls.
     */
    private var isPlaying = false
    /**
     * Set when buffering starts and cleared when loading ends or fails, so the delayed buffering
     * check only acts if neither happened.
     */
    private var isReplaying = false

    /** 当前页码 */
    private var page = 1

    /** 是否有更多数据 */
    private var hasMore = false

    /**
     * Registered in initView; openVideoPlay launches the full player through it, and the returned
     * item comes back via handleResult.
     */
    private var activityLauncher: ActivityResultLauncher<Intent>? = null

    private var lastIndex = 0
    private var reserved = 0

    /**
     * 初始化视图操作
     */
    override fun initView(view: View?) {
        // The player is created before setupPager because setupPager sets the click listener on
        // videoView, and the listener is skipped if videoView is still null.
        createVideoView()
        setupPager()
        Logger.info("当前时间：${TimeUtils.getServerTime()}")
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 3) {
                    result.data?.let { data ->
                        handleResult(data)
                    }
                }
            }
    }

    /**
     * 创建自定义的视频播放View并初始化播放器
     */
    private fun createVideoView() {
        // With no host activity videoView stays null; playItem tries to create it again on the
        // next bind.
        mActivity?.let {
            videoView = DJVideoView(it)
            videoView?.initPlayer()
        }
    }

    /**
     * 配置ViewPager2和相关组件
     *
     * 主要执行流程：
     * 1. 读取引导显示状态
     * 2. 配置ViewPager2的基本属性（垂直方向、适配器）
     * 3. 获取RecyclerView实例
     * 4. 注册页面切换回调，处理视频播放逻辑
     * 5. 设置适配器的收藏监听器和重试监听器
     * 6. 配置页面转换器
     * 7. 设置视频视图的点击事件监听器
     * 8. 初始化刷新组件
     */
    private fun setupPager() {
        // A persisted flag, so the guide appears once across launches; showGuide writes it back as
        // true.
        this.guideShown = KeyValueStore.getBoolean("ALREADY_SHOW_HOME_GUIDE")
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        this.adapter = RecommendAdapter(R.layout.adapter_recommend, ArrayList())
        binding.viewPager.adapter = this.adapter
        // Relies on ViewPager2 holding its RecyclerView as child 0; the cast fails otherwise.
        this.recyclerView = binding.viewPager.getChildAt(0) as RecyclerView
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Progress is saved before currentPosition changes, so it is stored under the item
                // being left; reselecting the same page skips the save.
                if (currentPosition != position) {
                    saveProgress()
                }

                Logger.info("onPageSelected $position")
                currentPosition = position
                bindPage(position)
                val totalVideos = adapter?.itemCount ?: 0
                // The trigger is two before the end: with 5 items, selecting position 3 requests
                // the next page, and only when hasMore is set.
                val loadMore = totalVideos - 2
                if (position == loadMore && hasMore) {
                    loadData()
                }
                // The first selection shows the guide when it has not been shown yet; the next
                // page change hides it.
                if (binding.guideView.visibility == View.VISIBLE) {
                    dismissGuide()
                }

                if (!guideShown) {
                    showGuide()
                }
            }
        })
        adapter?.setCollectListener(object : RecommendAdapter.CollectChangeListener {
            override fun onCollectChanged(value: Boolean, currentPosition: Int) {
                // value is treated as the state before the tap: false sends collect 1, and on
                // success showCount takes its add branch because collected is false.
                val item = adapter?.getItem(currentPosition) ?: return
                collected = value
                requestCollect(if (!value) 1 else 0, intArrayOf(item.bookId))
            }
        })
        adapter?.setOnVideoRetryListener(object : RecommendAdapter.VideoRetryListener {
            override fun onRetry(position: Int) {
                // A retry rebinds and replays the page, then sets status 0 on it.
                bindPage(position)
                setVideoStatus(0)
            }
        })
        binding.viewPager.setPageTransformer(CompositePageTransformer())
        // A tap on the video toggles playback; pausedManually then keeps lifecycle resumes from
        // restarting a video the user paused.
        videoView?.setOnClickListener(View.OnClickListener { v ->
            if (videoView?.isPlaying() == true) {
                pausedManually = true  // 标记用户手动点击暂停
                pausePlayback()
                val entity = adapter?.getItem(currentPosition)
                Analytics.trackBook("homepage_suspend_200", entity)
            } else {
                pausedManually = false
                resumePlayback()
            }
        })

        // Pull-to-refresh stays off; load more stays off until showRecommend enables it after the
        // first page arrives.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener(this)
        binding.refreshLayout.setEnableAutoLoadMore(false)
    }

    /**
     * 加载推荐视频数据
     */
    override fun loadData() {
        val query = ArrayMap<String, Any>()
        query["page"] = page
        // Requests the page held in the page field with five items; results arrive in
        // showRecommend or showError.
        query["size"] = 5
        mPresenter.submit(query)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventNeedRefresh(event: CollectEvent) {
        // Updates every item with the event's bookId, flipping collect and moving collectCount by
        // one in the matching direction.
        val data = this.adapter?.data ?: return
        if (data.isNotEmpty()) {
            for (i in data.indices) {
                val item = data[i]
                val bookId = item.bookId
                if (bookId == event.bookId) {
                    // A null item here ends the whole handler, not just this iteration.
                    var currentItem = adapter?.getItem(i) ?: return
                    currentItem.collect = event.collected
                    currentItem.collectCount =
                        if (event.collected) currentItem.collectCount + 1 else currentItem.collectCount - 1
                    // Marked only when the changed item is the visible page, so the adapter can
                    // refresh its collect view.
                    adapter?.pendingCollectRefresh = (currentPosition == i)
                    adapter?.setData(i, currentItem)
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshList(event: CollectionsDeletedEvent) {
        val ids = event.ids
        onCollectionsDeleted(ids)
    }

    /**
     * 接口返回视频地址
     *
     * 功能：处理视频URL获取成功的回调，更新当前视频数据并重新绑定页面
     *
     * @param videoBean 视频信息实体，包含视频URL等详细信息
     */
    override fun showChapter(videoBean: BookChapterInfoEntity?) {
        // A null result is ignored; otherwise the fresh url and expiry replace the current item's,
        // and rebinding restarts playback with them.
        if (videoBean == null) return
        val item = adapter?.getItem(currentPosition)
        item?.let {
            it.url = videoBean.url
            it.expireTimestamp = videoBean.expireTimestamp
            adapter?.setData(currentPosition, it)
            bindPage(currentPosition)
        }
    }

    /**
     * 视频收藏成功回调
     *
     * 功能说明：
     * 1. 处理视频收藏状态变更（添加收藏/取消收藏）
     * 2. 发送历史记录变更事件，通知其他模块更新
     * 3. 更新UI显示，执行收藏动画效果
     * 4. 显示相应的提示信息
     *
     * @param collectCount 当前视频的收藏数量（可空）
     */
    override fun showCount(collectCount: Int?) {
        // 发送历史记录变更事件，通知其他模块更新收藏状态
        org.greenrobot.eventbus.EventBus.getDefault().post(HistoryChangedEvent())
        // The item is read for analytics before its collect state is updated below.
        val item = adapter?.getItem(currentPosition)

        // collected holds the state before the tap, so false here means the item was just added.
        if (!collected) {
            // 如果是添加收藏
            collectLayout?.animateCollect(true)
            // 上报，首页追剧
            Analytics.trackBook("homepage_collect_200", item)
            ToastUtils.show("已添加至追剧中")
            // 更新本地数据状态为已收藏
            updateCollectState(true, collectCount)
        } else {
            // 如果是取消收藏
            collectLayout?.animateCollect(false)
            // The cancel tip is shown and hidden again 2000 ms later by a runnable posted to the
            // main looper.
            binding.collectTipView.visibility = View.VISIBLE
            Analytics.trackBook("homepage_collect_cancellation_200", item)
            // 延迟2秒后隐藏收藏提示
            Handler(Looper.getMainLooper()).postDelayed({ hideCollectTip() }, 2000)
            // 更新本地数据状态为未收藏
            updateCollectState(false, collectCount)
        }
    }

    /**
     * 删除收藏时重新更新界面
     *
     * @param deleteIds 被删除的bookId
     */
    fun onCollectionsDeleted(deleteIds: IntArray) {
        // Each item whose bookId is in deleteIds is marked not collected and its count lowered by
        // one; a null item ends the loop.
        val items = adapter?.data
        if (items.isNullOrEmpty()) return
        for (i in items.indices) {
            if (items[i].bookId in deleteIds) {
                val item = adapter?.getItem(i) ?: return
                item.collect = false
                item.collectCount--
                adapter?.pendingCollectRefresh = (currentPosition == i)
                adapter?.setData(i, item)
            }
        }
    }

    /**
     * 绑定页面数据和视频
     * 1. 从RecyclerView获取指定位置的itemView
     * 2. 获取视频容器并设置视频视图
     * 3. 获取收藏布局和视频控制器，设置相关监听器
     * 4. 调用playItem方法开始播放视频
     *
     * @param position 当前页面的索引位置，用于获取对应的视频数据
     */
    private fun bindPage(position: Int) {
        // findViewByPosition returns null for a page that is not laid out yet; then nothing is
        // bound and nothing plays.
        val itemView = recyclerView?.layoutManager?.findViewByPosition(position)
        itemView?.let {
            val container = it.findViewById<ViewGroup>(R.id.rl_container)
            attachVideoView(container) // 将videoView移入当前页面的容器
            pauseIcon = it.findViewById(R.id.video_pause_iv)
            recyclerView?.overScrollMode = 2
            collectLayout = it.findViewById(R.id.clCollect)
            videoControl = it.findViewById(R.id.videoControl)
            // Listeners are set again on every bind, and they read the fields, so they act on
            // whichever page is current.
            videoControl?.let {
                it.setOnSeekChangeListener(object : VideoControl.SeekChangeListener {
                    override fun onSeekTo(ms: Long) {
                        // Seconds are truncated: a drag to 12750 ms seeks to 12 s.
                        val timeSec: Int = (ms / 1000).toInt()
                        Logger.info("拖到：$timeSec")
                        videoView?.seekToPosition(timeSec)
                        videoControl?.setProgressSec(ms)
                        AnalyticsTracker.track("homepage_progress_bar_200")
                    }

                    override fun onSeekFinished() {
                        // The collect layout is hidden while the seek bar changes and shown again
                        // when the drag finishes.
                        collectLayout?.visibility = View.VISIBLE
                    }

                    override fun onChange() {
                        collectLayout?.visibility = View.GONE
                    }
                })
            }
            videoControl?.setOnChapterListener(object : VideoControl.ChapterListener {
                override fun onNextChapter() {
                    // Only the first request opens the player; the flag stays set until onResume,
                    // so repeated taps launch nothing more.
                    if (!autoSwitching) {
                        val item = adapter?.getItem(currentPosition)
                        Analytics.trackBook("homepage_next_200", item)
                        openVideoPlay()
                    }
                    autoSwitching = true
                }

                override fun onShowAllChapters() {
                    if (!autoSwitching) {
                        // 选集点击上报
                        val item = adapter?.getItem(currentPosition)
                        Analytics.trackBook("homepage_selections_200", item)
                        openVideoPlay(true)
                    }
                    autoSwitching = true
                }
            })
            // Playback starts only after the player is attached and the controls are bound,
            // because the events it raises update those controls.
            playItem(position)
        }
    }

    private fun attachVideoView(container: ViewGroup) {
        // 先停止播放并从原父容器中移除
        videoView?.parent?.let {
            (it as ViewGroup).apply {
                // The player stops before it leaves its old page, and a View must be removed from
                // one parent before it can be added to another.
                videoView?.stopPlayback()
                removeView(videoView)
            }
        }
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        // Index 1 places the player above child 0 of the container, which requires the container
        // to hold at least one child already.
        container.addView(videoView, 1, params)
    }

    private fun playItem(position: Int) {
        // isPlaying stays false until the player reports a state that sets status 1.
        isPlaying = false
        val item = adapter?.getItem(position) ?: return
        val videoUrl = item.url
        // If the player is missing it is created, but this page does not play until it is bound
        // again.
        if (videoView == null) {
            createVideoView()
            return
        }
        bindVodListener()
        Analytics.trackBook("homepage_play_100", item)
        AnalyticsTracker.track("homepage_play_100")
        // currentPosition goes in as a token that onVideoLoaded returns, so a late result for a
        // page already left is dropped.
        videoView?.playVideo(
            videoUrl,
            item.bookId,
            item.chapterId,
            item.expireTimestamp,
            currentPosition,
            object : DJVideoView.OnVideoLoadListener {
                override fun onVideoLoaded(
                    position: Int, videoBean: BookChapterInfoEntity?
                ) {
                    // 如果加载完成后，当前页面已滑动到别处，则不更新
                    if (position != currentPosition) return
                    // The refreshed url and expiry are stored on the item without a rebind, so the
                    // running playback continues.
                    videoBean?.let {
                        adapter?.getItem(currentPosition)?.apply {
                            url = it.url
                            expireTimestamp = it.expireTimestamp
                            adapter?.setData(currentPosition, this)
                        }
                    }
                }
            })
    }

    private fun bindVodListener() {
        // The listener is replaced on every playItem; all branches read the fields, not the item
        // that was bound.
        videoView?.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, bundle: Bundle) {
                // 播放失败
                if (event < 0) {
                    // Any negative event marks the current page with status 2 and ends handling.
                    setVideoStatus(2)
                    return
                }
                if (event == 2019) {
                    // 处于暂停状态时恢复播放
                    if (isPaused) {
                        resumePlayback()
                    }
                } else if (event == 2103) {
                    // Clearing isReplaying here stops a pending buffering check from resetting the
                    // status afterwards.
                    isReplaying = false
                    setVideoStatus(2)
                    Logger.error("视频加载失败")
                } else if (event == 2014) {
                    // 视频加载结束
                    isReplaying = false
                    setVideoStatus(1)
                    Logger.info("视频加载结束")
                } else if (event == 2013) {
                    // 加载完成，设置播放时间
                    restoreProgress()
                    nearEnd = false
                    val itemView =
                        recyclerView?.layoutManager?.findViewByPosition(binding.viewPager.currentItem)
                    val itemVideoControl =
                        itemView?.findViewById<VideoControl>(R.id.videoControl)
                    // Whether the video starts depends on isPaused, so a page loaded while paused
                    // holds still with status 1.
                    if (!isPaused) {
                        setVideoStatus(1)
                        resumePlayback()
                    } else {
                        pausePlayback()
                        setVideoStatus(1)
                    }
                    val infoDuration = videoView?.duration ?: 0f
                    Logger.info("视频时长：$infoDuration")
                    // The player gives the duration in seconds: 62.5 becomes 62500 ms for the
                    // control.
                    itemVideoControl?.setDuration((infoDuration * 1000).toLong())

                    progressMs = 0

                    return
                } else if (event == 2005) {
                    // 播放进度
                    val curMs = bundle.getInt("EVT_PLAY_PROGRESS_MS")
                    val totalMs = bundle.getInt("EVT_PLAY_DURATION_MS")
                    // For example, 45000 of 60000 ms gives 75 percent on the progress bar.
                    val percent = curMs * 1f / totalMs * 100f
                    videoControl?.setProgress(percent.toInt())
                    var value = totalMs - curMs
                    // The toast appears once when 3000 ms or less remain; nearEnd keeps it from
                    // repeating until the next load.
                    if (value <= 3000) {
                        if (!nearEnd) {
                            nearEnd = true
                            ToastUtils.show("即将为你自动播放下一集")
                        }
                    }
                    progressMs = curMs
                    return
                } else if (event == 2006) {
                    // 当前剧集播放完毕，播放下一集
                    if (!autoSwitching) {
                        // 播放全集自动完成上报
                        progressMs = 0
                        val item = adapter?.getItem(currentPosition)
                        Analytics.trackBook("homepage_play_all_100", item)
                        // Opens the full player on the same item, not the next page of the feed.
                        openVideoPlay()
                    }
                    autoSwitching = true
                } else if (event == 2007) {
                    isReplaying = true
                    // 缓冲开始，1秒后仍在缓冲则重置视频状态
                    MainThread.runOnMain(1000L) {
                        if (isReplaying) {
                            setVideoStatus(0)
                        }
                    }
                }
            }

            override fun onNetStatus(player: TXVodPlayer?, param: Bundle?) {
            }
        })
    }

    /**
     * 处理页面恢复时的逻辑
     *
     * 功能：
     * 1. 重置自动切换标志
     * 2. 设置视频状态为播放状态
     * 3. 恢复视频播放进度
     * 4. 恢复视频播放
     */
    override fun onResume() {
        // Coming back from the full player clears autoSwitching, marks the page playable, seeks to
        // the saved position and resumes unless the user paused.
        super.onResume()
        // 重置自动切换标志
        autoSwitching = false
        // 设置视频状态为播放状态
        setVideoStatus(1)
        // 恢复视频播放进度
        restoreProgress()
        // 恢复视频播放
        resumePlayback()
    }

    /**
     * 处理页面暂停时的逻辑
     *
     * 功能：
     * 1. 保存当前视频播放进度，以便用户返回时能够继续播放
     * 2. 暂停视频播放
     */
    override fun onPause() {
        // Progress is saved before pausing, so the stored value is the last position the player
        // reported.
        super.onPause()
        // 保存当前视频播放进度
        saveProgress()
        // 暂停视频播放
        pausePlayback()
    }

    /**
     * 恢复当前视频的播放进度
     *
     * 章节与保存时一致且有保存的进度时，跳转到保存的播放位置
     */
    private fun restoreProgress() {
        val pos = currentPosition
        // Guards against an empty list or a position past its end.
        if (pos < 0 || adapter == null || pos >= adapter!!.itemCount) return

        val item = adapter?.getItem(pos)
        item?.let { videoItem ->
            // 从存储中恢复进度
            val savedProgress =
                KeyValueStore.getInt("progress_${videoItem.bookId}", 0)
            val savedChapterId =
                KeyValueStore.getInt("chapter_${videoItem.bookId}", -1)

            // A seek happens only when the saved chapter equals this item's chapterOrder, which
            // saveProgress writes under the chapter key, and the saved progress is nonzero and
            // differs from progressMs.
            if (savedChapterId != -1 && savedChapterId == videoItem.chapterOrder) {
                // seekTo takes seconds: a saved 45000 ms seeks to 45.0.
                if (savedProgress != 0 && savedProgress != progressMs) {
                    // 如果章节匹配且有进度，则恢复播放位置
                    videoView?.seekTo(savedProgress / 1000f)
                }
            }
        }
    }

    /**
     * 保存当前视频播放进度
     *
     * 该方法在页面切换或暂停时调用，用于保存用户当前的观看进度，
     * 以便用户下次回到该视频时可以从上次停止的地方继续播放。
     */
    private fun saveProgress() {
        val pos = currentPosition
        // Writes chapterOrder and progressMs under keys built from bookId, so each book keeps one
        // saved position.
        if (pos < (adapter?.itemCount ?: 0)) {
            adapter?.getItem(currentPosition)?.let {
                KeyValueStore.put(
                    "chapter_${it.bookId}", it.chapterOrder
                )
                KeyValueStore.put(
                    "progress_${it.bookId}", progressMs
                )
            }
        }
    }

    /**
     * 跳转至播放器页面
     */
    private fun openVideoPlay(isFullSet: Boolean = false) {
        mActivity?.let {
            // The item's type is set to 0 before the intent is built from it; isFullSet is true
            // only from the show-all-chapters button.
            adapter?.getItem(currentPosition)?.let { item ->
                item.type = 0
                activityLauncher?.launch(VideoPlayActivity.LAUNCHER.createIntent(it, item, isFullSet))
            }
        }
    }

    /**
     * 处理从视频播放页面返回的结果
     *
     * 接收来自播放页面的返回数据（更新后的视频实体对象），
     * 更新当前列表项并重新绑定页面。
     *
     * @param intent 包含从视频播放页面返回的数据
     */
    private fun handleResult(intent: Intent) {
        // The returned item replaces the current one, and the rebind plays it from its new data.
        val data = intent.getSerializableExtra("extra_data") as RecommendEntity
        adapter?.setData(currentPosition, data)
        bindPage(currentPosition)
    }

    /**
     * 分页数据加载完成回调
     *
     * @param data 分页数据
     */
    override fun showRecommend(data: PageEntity<RecommendEntity>?) {
        data?.let {
            // New items are appended and page moves forward for the next request.
            adapter?.addData(it.list)
            page++
            val count = adapter?.itemCount ?: 0
            lastIndex = it.totalCount - 1
            Logger.info("currentPage: $page currentCount:$count totalCount: ${it.totalCount}")
            // After the last page the counter returns to 1: with totalPage 3, page becomes 4 after
            // the third page and is set back to 1, so later requests start at the first page
            // again.
            if (page > it.totalPage) {
                page = 1
            }
            // Every successful page sets hasMore, so load more stays enabled.
            hasMore = true
            binding.refreshLayout.setEnableLoadMore(true)
            binding.refreshLayout.finishLoadMore()
        }
    }

    override fun onEmpty() {

    }

    /**
     * 加载遇到错误时结束刷新组件的加载状态
     */
    override fun showError() {
        // Only the refresh layout's loading state is ended; page and list stay as they were.
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * 设置当前页视频的状态
     *
     * @param videoStatus 视频状态，1表示可播放
     */
    private fun setVideoStatus(videoStatus: Int) {
        // The index comes from the pager's current item and must be inside the list, or nothing
        // changes.
        val position = binding.viewPager.currentItem
        if ((adapter?.itemCount ?: 0) <= position) {
            return
        }
        adapter?.getItem(position)?.apply {
            this.videoStatus = videoStatus
            adapter?.setData(position, this)
        }
        // Only status 1 counts as playing.
        isPlaying = videoStatus == 1
    }

    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        // isPaused is cleared even when the resume below is skipped; a manual pause, a missing
        // player or one already playing skips it.
        isPaused = false
        // 如果用户手动点击过暂停,不自动恢复播放
        if (videoView != null && !videoView!!.isPlaying() && !pausedManually) {
            videoView?.resumePlayback()
            pauseIcon?.visibility = View.GONE
            // The controls collapse only when the page is already marked playing.
            if (isPlaying)
                videoControl?.setExpandedState(false)
        }
    }

    /**
     * 停止播放
     */
    private fun pausePlayback() {
        // The pause icon and expanded controls show even when the player was not playing.
        isPaused = true

        if (videoView?.isPlaying() ?: false) {
            videoView?.pausePlayback()
        }

        pauseIcon?.visibility = View.VISIBLE

        videoControl?.setExpandedState(true)
    }

    /**
     * 收藏/取消收藏请求
     */
    private fun requestCollect(collectState: Int, bookId: IntArray) {
        val query = ArrayMap<String, Any>()
        // collect is 1 or 0 and bookId is sent as an array; the result arrives in showCount.
        query["collect"] = collectState
        query["bookId"] = bookId
        mPresenter.fetchCount(query)
    }

    /**
     * 更新当前视频的收藏状态信息
     * 该方法会更新当前显示视频的收藏状态和收藏数量，并通知适配器刷新相应项
     * 主要用于在收藏操作完成后同步更新UI显示
     *
     * @param collect 新的收藏状态，true表示已收藏，false表示未收藏
     * @param collectCount 收藏数量，表示有多少人收藏了该视频
     */
    private fun updateCollectState(collect: Boolean, collectCount: Int?) {
        val item = adapter?.getItem(currentPosition)
        item?.apply {
            this.collect = collect
            // A null count from the server is stored as 0.
            this.collectCount = collectCount ?: 0
            adapter?.setData(currentPosition, this)
        }
    }

    /**
     * 隐藏收藏提示
     */
    private fun hideCollectTip() {
        binding.collectTipView.visibility = View.GONE
    }

    /**
     * 显示首页上滑引导并播放手势动画
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showGuide() {
        // The flag is persisted before the guide appears, so it will not show again even if the
        // app exits during it.
        this.guideShown = true
        KeyValueStore.put("ALREADY_SHOW_HOME_GUIDE", true)
        binding.guideView.visibility = View.VISIBLE
        // The hand moves from 300 px below to its place over 1000 ms, decelerating, and repeats
        // until cancelled.
        guideAnimator = ObjectAnimator.ofFloat(binding.guideHand, "translationY", 300f, 0f)
        guideAnimator?.duration = 1000
        guideAnimator?.interpolator = DecelerateInterpolator()
        guideAnimator?.repeatCount = ObjectAnimator.INFINITE
        guideAnimator?.start()
        binding.guideView.setOnTouchListener { v, event -> onGuideTouch(v, event) }
    }

    /**
     * 处理引导视图的触摸事件
     * [DOWN] 用户第一次触摸屏幕事件 -> 解除引导
     */
    private fun onGuideTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            dismissGuide()
        }
        // Returning false leaves the touch unconsumed, so the first touch both hides the guide and
        // passes on.
        return false
    }

    /**
     * 关闭引导
     */
    private fun dismissGuide() {
        // Hiding and cancelling are done together; this also logs the guide event each time it
        // runs.
        binding.guideView.visibility = View.GONE
        guideAnimator?.cancel()
        Analytics.track("guide_swipe_up_100")
    }

    fun dispatchSeekTouch(event: MotionEvent, v: View): Boolean? {
        // Returns false while the duration is unknown, and null when no page control is bound.
        if ((videoView?.duration ?: 0f) <= 0f) return false
        // 转发触摸事件
        return videoControl?.onSeekbarTouch(event, v)
    }

    /**
     * 获取视图实例
     */
    override fun getViewBinding(): FragmentRecommendBinding {
        return FragmentRecommendBinding.inflate(layoutInflater)
    }

    /**
     * 创建Presenter实例
     */
    override fun createPresenter(): DataPresenter {
        return DataPresenter()
    }

    /**
     * 显示加载loading
     */
    override fun showLoading() {
        (mActivity as MainActivity?)?.showLoadingDialog()
    }

    /**
     * 隐藏加载loading
     */
    override fun hideLoading() {
        (mActivity as MainActivity?)?.hideLoadingDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is stopped when the view is destroyed, since it lives in this fragment's
        // fields.
        videoView?.stopPlayback()
        // Delayed tasks posted through MainThread are dropped with the view.
        MainThread.removeAllCallbacks()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A pull-up on the refresh layout requests the page the page field points to.
        loadData()
    }
}
