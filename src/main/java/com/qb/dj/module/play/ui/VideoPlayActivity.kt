/*
 * Plays a book's chapters as a vertically paged list of short videos, moving one shared
 * DJVideoView into whichever page is selected. A page change runs through onPageChanged,
 * bindItemView and startChapter to playUrl. playUrl installs a player listener whose events drive
 * the page status, the progress bar and auto-advance to the next page. ChapterManager holds the
 * book, the chapter list, the current and locked positions and the playback progress, and the
 * presenter callbacks below keep it and the adapter in step. Locked chapters send the pager back
 * to the lock position and are opened by a reward ad or a VIP purchase, after which playback or
 * chapter data is reloaded.
 */
package com.qb.dj.module.play.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import callbacks.RewardAdCallback

import event.CollectEvent

import com.gyf.immersionbar.ImmersionBar
import com.qb.adsdk.api.QBAdResponse
import com.qb.dj.R
import com.qb.dj.databinding.ActivityPlayVideoBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.home.adapter.RecommendAdapter
import com.qb.dj.module.play.adapter.VideoPlayAdapter
import app.model.BookChapterEntity
import app.model.BookChapterInfo
import app.model.BookChapterInfoEntity
import app.model.BookEntity
import com.qb.dj.widget.CollectLayout
import com.qb.dj.widget.DJVideoView
import com.qb.dj.widget.VideoControl
import com.dravidor.pay.ChoosePayActivity
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer

import app.view.IVideoPlayView

import app.config.Drama
import app.config.RecommendEntity

import app.model2.PaySuccessEvent

import global.AppGlobals

import entity.DramaHistory

import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.sqrt

import reader.chapter.ChapterManager

import event.PlayPageCloseEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.presenter.VideoPlayPresenter

import app.session.SessionState

import app.util2.ToastUtils

import app.util2.AdManager
import app.util2.Analytics
import app.util2.AppUtils
import app.util2.BookMapper
import app.util2.DialogHelper
import app.util2.EventTracker
import app.util2.KeyValueStore
import app.util2.Logger
import app.util2.OneClickLogin
import app.util2.MainThread
import app.util2.NumberUtils
import app.util2.onClick

/**
 * Implements IVideoPlayView, so the presenter reports its results through the overridden on…
 * callbacks in this class.
 */
class VideoPlayActivity : BaseActivity<ActivityPlayVideoBinding, VideoPlayPresenter>(), IVideoPlayView {

    /**
     * Builders for the launch intent. Every variant stores a BookEntity under EXTRA_BOOK and a
     * BookChapterEntity under EXTRA_BOOK_CHAPTER, and loadIntentData casts both back, so both
     * extras must be present.
     */
    companion object LAUNCHER {
        const val EXTRA_BOOK = "extra_book"
        const val EXTRA_BOOK_CHAPTER = "extra_book_chapter"
        const val EXTRA_OPEN_DIALOG = "extra_open_dialog"
        /**
         * Returns the intent instead of starting it. The chapter mapping receives the inverse of
         * openDialog, and the flag itself is read back into openDialogOnLoad so the chapter picker
         * opens once chapters load.
         */
        fun createIntent(context: Context, item: RecommendEntity, openDialog: Boolean = false): Intent {
            return Intent(context, VideoPlayActivity::class.java).apply {
                putExtra(EXTRA_BOOK, BookMapper.toBook(item))
                putExtra(EXTRA_BOOK_CHAPTER, BookMapper.toPlayChapter(item, !openDialog))
                putExtra(EXTRA_OPEN_DIALOG, openDialog)
            }
        }

        /**
         * Starts the activity at once from a chapter-info item; startWithEntity and
         * startWithRecord do the same from a Drama and from a DramaHistory.
         */
        fun startWithBook(context: Context, item: BookChapterInfo) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra(VideoPlayActivity.EXTRA_BOOK, BookMapper.toBook(item))
            intent.putExtra(EXTRA_BOOK_CHAPTER, BookMapper.toChapter(item))
            context.startActivity(intent)
        }

        fun startWithEntity(context: Context, item: Drama) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra(VideoPlayActivity.EXTRA_BOOK, BookMapper.toBook(item))
            intent.putExtra(EXTRA_BOOK_CHAPTER, BookMapper.toChapter(item))
            context.startActivity(intent)
        }

        fun startWithRecord(context: Context, item: DramaHistory) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra(VideoPlayActivity.EXTRA_BOOK, BookMapper.toBook(item))
            intent.putExtra(EXTRA_BOOK_CHAPTER, BookMapper.toChapter(item))
            context.startActivity(intent)
        }
    }

    /**
     * Views inside the page being played. bindItemView overwrites them each time a page is bound,
     * so they always refer to the most recently bound page.
     */
    private var videoControl: VideoControl? = null
    private var adapter: VideoPlayAdapter? = null
    lateinit var layoutManager: LinearLayoutManager
    /**
     * The single player view shared by all pages; attachVideoView moves it from page container to
     * page container.
     */
    private var videoView: DJVideoView? = null
    private var recyclerView: RecyclerView? = null
    private var pauseIcon: ImageView? = null
    /**
     * isPaused follows pause and resume requests from the lifecycle and from taps. isPlaying is
     * true only while the last status passed to updateVideoStatus was 1. isUserSuspended keeps
     * onResume from restarting a video the user paused with a tap.
     */
    private var isPaused = false
    private var isPlaying = false
    private var openDialogOnLoad = false
    private var isUserSuspended = false
    /**
     * Chosen in the speed dialog and applied again in playUrl, so each new chapter keeps the
     * selected rate.
     */
    private var playbackRate = 1.0f
    private var speedIndex = 2
    /**
     * True from the load-started player event until the next load-finished or failure event. The
     * delayed check in the load-started handler shows the loading status only if this is still
     * set.
     */
    private var isSwitching = false

    private val bookDataManager = ChapterManager()
    /**
     * Selects the retry path. 1 is set after a missing URL (onLoadFailed), so retry fetches the
     * URL again. 0 is set after a player failure event, so retry rebinds the page.
     */
    private var loadState = 0
    private var collectLayout: CollectLayout? = null
    /**
     * Starts at -1 so the first onPageSelected, even for page 0, is not skipped by the duplicate
     * check in onPageChanged.
     */
    private var currentPosition = -1

    /**
     * Scoped to one reward-ad attempt. onReward sets isRewarded and the dismiss handler reads it;
     * isAdShown separates the first click report from later ones. loadRewardAd resets both.
     */
    private var isRewarded = false
    private var isAdShown = false
    /**
     * Copied from the latest ad response. adLoaderId is sent with the recommend request after a
     * reward.
     */
    private var adLoaderId: String = ""
    private var adUserId: String = ""
    private var adFloorPrice: Int = 0

    private fun attachVideoView(group: ViewGroup) {
        // A View may have only one parent, and addView throws if the child already has one, so the
        // shared player is stopped and detached from its previous page first.
        if (videoView?.parent != null) {
            val oldParent = videoView?.parent as ViewGroup
            videoView?.stopPlayback()
            oldParent.removeView(videoView)
        }

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        // Index 1 places the player above the container's first child and below any later ones in
        // drawing order.
        group.addView(videoView, 1, params)
    }

    /**
     * Merges chapter lists from the presenter according to type. The same values 0, 1 and 2 are
     * passed to mPresenter.loadChapterInfo from loadIntentData, startChapter and onEventPaySuccess
     * respectively.
     */
    override fun onCollectList(list: ArrayList<BookChapterInfoEntity>?, type: Int) {
        when (type) {
            0 -> {
                // Type 0 appends the chapters ChapterManager hands back. If the current chapter is
                // locked and has no URL, its URL is blanked and its page redrawn, and a locked
                // current position sends the pager back to the lock position after 500 ms.
                bookDataManager.refreshChapter(list) {
                    adapter?.appendItems(it)

                    if (bookDataManager.isLockedWithoutUrl()) {
                        bookDataManager.bookChapter.url = ""
                        adapter?.updateItem(
                                bookDataManager.currentPosition,
                                bookDataManager.bookChapter
                                      )
                        if (bookDataManager.isLockedAt(bookDataManager.currentPosition)) {
                            binding.viewPager.postDelayed({ scrollToCurrentItem() }, 500)
                        }
                    }
                }
            }

            1, 2 -> {
                // Types 1 and 2 rebuild the chapter list and replace an adapter range. The range
                // starts at the index passed to the callback and spans list.size items, or 0 for a
                // null list. Type 2 also replays the current chapter.
                bookDataManager.init(list) {
                    adapter?.replaceItemsRange(bookDataManager.chapters, it, list?.size ?: 0)
                    if (type == 2)
                        playCurrent()

                }
            }

        }

    }

    /**
     * Wires the two buttons inside a bound page. The ad button reports the click and starts the
     * reward-ad flow; the VIP button opens the payment screen with type 1 for this book.
     */
    private fun bindAdButtons(view: View, index: Int) {
        view.findViewById<TextView>(R.id.tvAdView).onClick {
            trackEvent("playpage_vip_video_200")
            Analytics.track("playpage_vip_video_200")
            AdManager.trackAdClick("video_001", AdManager.getScene())
            loadRewardAd()
        }

        view.findViewById<TextView>(R.id.tvVipView).onClick {
            trackEvent("playpage_vip_buy_200")
            Analytics.track("playpage_vip_buy_200")
            startActivity(
                ChoosePayActivity.createIntent(
                    this, 1,
                    bookDataManager.book.bookId.toString(),
                    bookDataManager.book.bookName
                                 )
                     )
        }
    }

    /**
     * Reads the launch extras into ChapterManager, then requests book info and chapter info (type
     * 0) for the starting chapter. The starting chapter is added on its own and given to the
     * adapter right away, so the pager has a page before the full list arrives. The adapter must
     * already exist, which setupPage ensures by calling setupViewPager first.
     */
    private fun loadIntentData() {
        bookDataManager.book = intent.getSerializableExtra(EXTRA_BOOK) as BookEntity
        Logger.info("dbg ${bookDataManager.book.bookName}")
        bookDataManager.bookChapter = intent.getSerializableExtra(EXTRA_BOOK_CHAPTER) as BookChapterEntity
        openDialogOnLoad = intent.getBooleanExtra(EXTRA_OPEN_DIALOG, false)
        mPresenter.loadBookInfo(bookDataManager.book.bookId.toString())
        mPresenter.loadChapterInfo(
            bookDataManager.book.bookId.toString(),
            bookDataManager.getChapterId().toString(),
            0
                                                          )
        adapter?.drama = bookDataManager.book
        bookDataManager.addChapter(bookDataManager.bookChapter)
        adapter?.replaceItems(bookDataManager.chapters)
    }

    /**
     * Creates the shared player view and its player. Called from setupPage, and again from playUrl
     * when the view is missing.
     */
    private fun initVideoView() {
        videoView = DJVideoView(this)
        videoView?.initPlayer()
    }

    /**
     * Marks a missing-URL failure: loadState 1 makes retry fetch the URL again, and status 2 is
     * shown on the current page.
     */
    override fun onLoadFailed() {
        loadState = 1
        updateVideoStatus(2)
    }


    /**
     * Runs for every selected page, and re-selecting the same page does nothing. A locked page is
     * not played; the pager is sent back to the lock position after 500 ms. Otherwise
     * ChapterManager moves to the page and the VIP/ad check runs. Binding is posted 50 ms later
     * because bindItemView finds the page through the layout manager and does nothing if that view
     * is not present.
     */
    private fun onPageChanged(position: Int) {
        if (currentPosition == position) return
        currentPosition = position
        if (bookDataManager.isLockedAt(position)) {
            binding.viewPager.postDelayed({ scrollToCurrentItem() }, 500)
            return
        }

        bookDataManager.changePosition(position)
        checkVipAd()
        binding.viewPager.postDelayed({ bindItemView(position) }, 50)
    }

    /**
     * Jumps to ChapterManager.lockPosition without animation; this is where the pager returns
     * whenever a locked page is selected.
     */
    private fun scrollToCurrentItem() {
        binding.viewPager.setCurrentItem(bookDataManager.lockPosition, false)
    }

    /**
     * Order matters. The player view and the pager adapter must exist before loadIntentData fills
     * them, and setCurrentItem runs last so the pager already holds the starting chapter.
     */
    private fun setupPage() {
        initVideoView()
        setupViewPager()
        loadIntentData()

        // isCompleted 0 shows the newest-chapter count with the updating text; any other value
        // shows the total chapter count.
        if (bookDataManager.book.isCompleted == 0) {
            binding.tvChapterNum.text = String.format(
                getString(R.string.home_update_chapter_num_text),
                bookDataManager.book.newestChapter
                                          )
        } else {
            binding.tvChapterNum.text = String.format(
                getString(R.string.home_chapter_num_text),
                bookDataManager.book.chapters
                                          )
        }

        // Leaving from a locked chapter reports an extra event before the plain back event.
        binding.imgBack.onClick {
            if (bookDataManager.isCurrentLocked()) {
                trackEvent("playpage_vip_back_200")
            }
            trackEvent("playpage_back_200")
            finish()
        }

        binding.viewPager.setPageTransformer(CompositePageTransformer())
        binding.viewPager.setCurrentItem(bookDataManager.getChapterOrder(), false)
    }

    /**
     * Opens the chapter picker over the current list. Picking a locked chapter moves to the lock
     * position if one is set (not -1), and picking an unlocked chapter selects it directly. In
     * both cases page selection then runs through onPageChanged.
     */
    private fun showChapterDialog() {
        BookChapterDialog.create(
            this,
            bookDataManager.currentPosition,
            bookDataManager.book,
            bookDataManager.chapters
        ) { dialog, next ->
            val chapter = bookDataManager.chapters[next]
            trackEventWithIndex("playpage_selections_200", next)
            if (chapter.lock) {
                if (bookDataManager.lockPosition != -1) {
                    binding.viewPager.setCurrentItem(bookDataManager.lockPosition, false)
                }
            }

            if (!chapter.lock) {
                binding.viewPager.setCurrentItem(next, false)
            }
            dialog.dismiss()
        }.show()
    }

    /**
     * The pager is vertical and keeps one page on each side. Its first child is its internal
     * RecyclerView. bindItemView and the prepared-event handler use that view's layout manager to
     * find page views by position.
     */
    private fun setupViewPager() {
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager.offscreenPageLimit = 1
        adapter = VideoPlayAdapter(this)
        binding.viewPager.adapter = adapter
        recyclerView = binding.viewPager.getChildAt(0) as RecyclerView
        layoutManager = recyclerView?.layoutManager as LinearLayoutManager
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    onPageChanged(position)
                }
            })

        adapter?.setCollectListener(object : RecommendAdapter.CollectChangeListener {
            override fun onCollectChanged(collected: Boolean, position: Int) {
                // Flips the state: a page reporting collected asks to un-collect (0), otherwise to
                // collect (1).
                val isCollect = if (!collected) 1 else 0
                collectBook(isCollect, intArrayOf(bookDataManager.book.bookId))
            }
        })

        adapter?.setOnVideoRetryListener(object : RecommendAdapter.VideoRetryListener {
            override fun onRetry(position: Int) {
                Logger.info("dbg retry $loadState")
                // loadState 0 means the player failed, so the page is rebound and set to loading.
                // Otherwise the URL is fetched again for the current chapter, skipped when its id
                // is 0.
                if (loadState == 0) {
                    bindItemView(position)
                    updateVideoStatus(0)
                } else {
                    val chapterId = bookDataManager.getCurrentChapter().chapterId
                    if (chapterId != 0) {
                        mPresenter.loadChapterUrl(
                            bookDataManager.book.bookId.toString(),
                            chapterId.toString()
                                                                         )

                    }
                }
            }
        })
    }

    /**
     * Opens payment with type 2 only when SessionState.vipPayEnabled is set. Called from
     * checkVipAd when the current position is the lock position.
     */
    private fun startVipPurchase() {
        if (!SessionState.vipPayEnabled) return
        startActivity(
            ChoosePayActivity.createIntent(
                this, 2, bookDataManager.book.bookId.toString(),
                bookDataManager.book.bookName
                                 )
        )
    }

    /**
     * Replays the current chapter's URL from ChapterManager, stopping the old stream first. A null
     * or empty URL goes to onLoadFailed instead.
     */
    private fun playCurrent() {
        val url = bookDataManager.getCurrentItemUrl()
        if (!url.isNullOrEmpty()) {
            videoView?.stopPlayback()
            playUrl(url)
        } else {
            onLoadFailed()
        }
    }

    /**
     * A null info is ignored. Otherwise the chapter is updated in ChapterManager and the current
     * chapter is replayed.
     */
    override fun onPlayInfoLoaded(info: BookChapterInfoEntity?) {
        info?.let {
            bookDataManager.updateChapter(info)
            playCurrent()
        }
    }

    /**
     * Starts one chapter. Besides playing, it may collect the book automatically and reports the
     * play to the presenter. It installs a fresh player listener and the touch listeners, and
     * sends a first-play event once per book under the key play_<bookId>.
     */
    private fun playUrl(url: String?) {
        isPlaying = false
        if (url.isNullOrEmpty()) {
            ToastUtils.show("播放失败，请重试")
            onLoadFailed()
            return
        }

        // ChapterManager decides when the book is added to the collection automatically.
        if (bookDataManager.needsCollect()) {
            collectBook(1, intArrayOf(bookDataManager.book.bookId))

        }
        mPresenter.reportPlay(
            bookDataManager.book.bookId,
            bookDataManager.getCurrentChapter().chapterId
                                                     )

        // Without a player view, one is created and this call returns without playing.
        if (videoView == null) {
            initVideoView()
            return
        }

        val item = bookDataManager.getCurrentChapter()
        setupVodListener()
        trackEvent("playpage_play_100")
        Analytics.track("playpage_play_100")

        if (!KeyValueStore.getBoolean("play_${bookDataManager.book.bookId}")) {
            KeyValueStore.put("play_${bookDataManager.book.bookId}", true)
            Analytics.track("playpage_play_single_100", hashMapOf("video_id" to bookDataManager.book.bookId.toString(),
                "video_name" to bookDataManager.book.bookName.toString()))
        }
        // Reapplied on every chapter so a rate picked earlier carries over.
        videoView?.setRate(playbackRate)
        videoView?.playVideo(
            url,
            bookDataManager.book.bookId,
            item.chapterId,
            item.expireTimestamp,
            bookDataManager.currentPosition,
            object : DJVideoView.OnVideoLoadListener {
                override fun onVideoLoaded(index: Int, info: BookChapterInfoEntity?) {
                    // Results for a chapter the user has left are dropped: if chapter 3 reports
                    // after paging to 4, nothing is updated. Otherwise the refreshed URL and
                    // expiry go onto the chapter captured when playback began.
                    if (index != bookDataManager.currentPosition) return

                    info?.let {
                        item.url = it.url
                        item.expireTimestamp = it.expireTimestamp
                        adapter?.updateItem(index, item)
                    }
                }
            }
                            )
    }

    /**
     * Binds the shared player and controls to the page at position, then starts that chapter.
     * Nothing happens if the page view is not laid out.
     */
    private fun bindItemView(position: Int) {
        val itemView = if (recyclerView != null && recyclerView?.layoutManager != null) {
            recyclerView?.layoutManager?.findViewByPosition(position)
        } else {
            null
        }
        Logger.debug("playVideo itemView $position $itemView")
        if (itemView != null) {
            val container = itemView.findViewById<ViewGroup>(R.id.rl_container)
            attachVideoView(container)
            recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

            // These fields now point into this page, and views of earlier pages are no longer
            // referenced.
            collectLayout = itemView.findViewById(R.id.clCollect)
            pauseIcon = itemView.findViewById(R.id.video_pause_iv)
            videoControl = itemView.findViewById(R.id.videoControl)
            Logger.debug("playVideo itemView $position $videoControl")
            videoControl?.setOnSeekChangeListener(object : VideoControl.SeekChangeListener {
                override fun onSeekTo(ms: Long) {
                    // Integer division truncates to whole seconds, so 12345 ms seeks to 12 s,
                    // while the control is given the exact ms.
                    val toTime = (ms / 1000).toInt()
                    Logger.debug("拖到：$toTime")
                    videoView?.seekToPosition(toTime)
                    videoControl?.setProgressSec(ms)
                    Analytics.track("playpage_progress_bar_200")
                }

                // The collect button is hidden while dragging (onChange) and shown again when the
                // drag ends.
                override fun onSeekFinished() {
                    collectLayout?.visibility = View.VISIBLE
                }

                override fun onChange() {
                    collectLayout?.visibility = View.GONE
                }
            })

            bindAdButtons(itemView, position)
            startChapter(position)
        }
    }

    /**
     * A locked chapter only pauses the player. Otherwise chapter info is requested with type 1.
     * The chapter then plays from its stored URL, or, when that URL is empty, the URL is requested
     * unless the chapter id is 0.
     */
    private fun startChapter(position: Int) {
        isPlaying = false
        val item = bookDataManager.getChapter(position)
        Logger.debug("startPlay====$item")
        if (item.lock) {
            videoView?.pausePlayback()
            return
        }

        mPresenter.loadChapterInfo(
            bookDataManager.book.bookId.toString(),
            item.chapterId.toString(),
            1
                                                          )
        val videoUrl = item.url
        if (videoUrl.isNullOrEmpty()) {
            val itemChapterId = item.chapterId
            if (itemChapterId != 0) {
                mPresenter.loadChapterUrl(bookDataManager.book.bookId.toString(), itemChapterId.toString())
            }
        } else {
            playUrl(videoUrl)
        }
    }

    /**
     * Returns at once on audit channels and when no chapter is locked (lockPosition -1). Landing
     * on the lock position reports the VIP impression, sends a once-per-book event under
     * vip_<bookId> and opens VIP purchase.
     */
    private fun checkVipAd() {
        if (AppUtils.isAuditChannel(this)) return
        val lockPosition = bookDataManager.lockPosition
        if (lockPosition == -1) return
        if (lockPosition == bookDataManager.currentPosition) {
            AdManager.trackAdShow("video_001", AdManager.getScene())
            trackEvent("playpage_vip_100")
            Analytics.track("playpage_vip_100")
            if (!KeyValueStore.getBoolean("vip_${bookDataManager.book.bookId}")) {
                KeyValueStore.put("vip_${bookDataManager.book.bookId}", true)
                Analytics.track("playpage_vip_single_100", hashMapOf("video_id" to bookDataManager.book.bookId.toString(), "video_name" to bookDataManager.book.bookName))
            }
            startVipPurchase()
        }

        // Preload distance comes from config, or 1 when unset. With the lock at 5, current 4 gives
        // a distance of 1 and preloads, while current 3 gives 2 and returns. Positions past the
        // lock give a negative distance and also preload.
        val adConfig = SessionState.appConfig?.ad?.preloadDistance ?: 1
        // Preload the reward ad only when the locked chapter is close enough
        if ((lockPosition - bookDataManager.currentPosition) > adConfig) {
            return
        }
        AdManager.loadRewardAdWithUuid(this, object : RewardAdCallback() {})
    }

    /**
     * Seeks to the saved position at most once per ChapterManager autoLoad flag. It applies only
     * when a chapter index was saved and equals the current chapter order, and the saved progress
     * is non-zero and differs from the current progress. Progress is stored in ms and seekTo takes
     * seconds, so 90500 becomes 90.5.
     */
    private fun restoreProgress() {
        if (!bookDataManager.autoLoad) return

        bookDataManager.autoLoad = false
        val progress = KeyValueStore.getInt("progress_${bookDataManager.book.bookId}", 0)
        val restoredIndex = KeyValueStore.getInt("chapter_${bookDataManager.book.bookId}", -1)

        if (restoredIndex == -1) return
        if (restoredIndex != bookDataManager.getChapterOrder() || progress == 0) return

        if (progress != bookDataManager.progress) {
            videoView?.seekTo(progress / 1000f)
        }
    }

    private fun trackEvent(event: String) {
        trackEventWithIndex(event, bookDataManager.currentPosition)
    }

    /**
     * Indexes at or beyond the chapter count are skipped. The event carries the chapter's
     * chapterOrder, not the list index.
     */
    private fun trackEventWithIndex(event: String, index: Int) {
        if (index < bookDataManager.getChapterCount()) {
            val chapter = bookDataManager.getChapter(index)
            EventTracker.reportEvent(event, bookDataManager.book.bookId, bookDataManager.book.bookName, chapter.chapterOrder)
        }
    }

    /**
     * Unlocks a chapter through a reward ad. A ready ad is shown first through showRewardAd, and
     * only when none is returned is one loaded with the same callback. order is a persisted
     * counter, incremented on every show and stored back under VIDEO_PLAY_AD_ORDER, so numbering
     * continues across sessions.
     */
    private fun loadRewardAd() {
        if (AppUtils.isAuditChannel(this)) return
        isRewarded = false
        var order = KeyValueStore.getInt("VIDEO_PLAY_AD_ORDER")
        isAdShown = false
        var adResponse: QBAdResponse? = null
        val callback = object : RewardAdCallback() {
            // A loaded ad replaces the captured response, and its ids and floor price are kept;
            // the price is reported with type 2.
            override fun onLoadSuccess(element: QBAdResponse?) {
                adResponse = element
                if (element != null) {
                    adLoaderId = element.adUnitId
                    adUserId = element.adParam.userId
                    adFloorPrice = element.adFloorPrice
                    sendAdPrice(element.adFloorPrice, element.adUnitId, 2)
                }
            }

            override fun onAdClick() {
                adResponse?.let {
                    reportAdClick(
                        it,
                        "playpage_vip_video_ad_200",
                        "playpage_vip_video_ad_201",
                        order
                                          )
                }
            }

            // The unlock counts only if onReward fired before dismissal. In that case the current
            // chapter is replayed through the pager's message queue and completion is reported.
            override fun onAdDismiss() {
                if (!isRewarded) {
                    ToastUtils.show("解锁失败，广告未完整播放")
                } else {
                    ToastUtils.show("解锁成功")
                    binding.viewPager.post { playCurrent() }
                    adResponse?.let {
                        reportAdEvent("playpage_vip_video_ad_300", "", order, it)
                    }
                }
            }

            // ++order numbers this show before reporting and storing it, so the first show after a
            // stored 4 is reported as 5. The price is then reported with type 3.
            override fun onAdShow() {
                adResponse?.let {
                    reportAdEvent("playpage_vip_video_ad_100", "", ++order, it)
                    KeyValueStore.put("VIDEO_PLAY_AD_ORDER", order)
                    sendAdPrice(it.adFloorPrice, it.adUnitId, 3)
                }
            }

            override fun onAdShowError(code: Int, msg: String?) {
                adResponse?.let {
                    reportAdEvent("playpage_vip_video_ad_405", msg.orEmpty(), order, it)
                }
            }

            // Marks the reward so the dismiss handler treats the unlock as done, and requests
            // recommendations with adLoaderId.
            override fun onReward() {
                isRewarded = true
                adResponse?.let {
                    refreshAdInfo()
                }
            }

            override fun onLoadError(message: String?, code: Int, extra: String?) {
                ToastUtils.show("解锁失败，请重试")
            }

            override fun showLoading() {
                showLoadingDialog()
            }

            override fun hideLoading() {
                hideLoadingDialog()
            }
        }
        // A non-null response means an ad was ready to show, and its ids and floor price are
        // recorded directly.
        val response = AdManager.showRewardAd(this, "video_001", callback)
        adResponse = response
        if (response == null) {
            AdManager.loadRewardAd(this, "mix201", "video_001", callback)
            return
        }
        adLoaderId = response.adUnitId
        adUserId = response.adParam.userId
        adFloorPrice = response.adFloorPrice

    }

    /**
     * Sends one ad event with the unit id, platform, message and order. Its ecpm field is
     * NumberUtils.divide applied to the floor price, 100 and 2.
     */
    private fun reportAdEvent(event: String, msg: String, index: Int, response: QBAdResponse) {
        EventTracker.reportAdEvent(event, hashMapOf<String, Any>(
            "ad_type" to "video",
            "ad_id" to response.adUnitId,
            "ad_msg" to msg,
            "ad_order" to index,
            "ecpm" to NumberUtils.divide(response.adFloorPrice, 100, 2),
            "ad_platform" to response.adPlatform,
            "physical_id" to "mix201"
                                          ))
    }

    /**
     * Installs touch handling on four views, called again from playUrl for each chapter. The type
     * passed to SwipeTouchListener picks the tap action: 1 toggles pause on the player, 2 opens
     * the chapter picker, 3 opens the speed picker, and 0 has none. Horizontal drags on any of
     * them go to the seek bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        videoView?.setOnTouchListener(SwipeTouchListener(1))
        binding.viewTouch.setOnTouchListener(SwipeTouchListener(0))
        binding.tvSelections.setOnTouchListener(SwipeTouchListener(2))
        binding.tvSpeed.setOnTouchListener(SwipeTouchListener(3))
    }

    @SuppressLint("ClickableViewAccessibility")
    private inner class SwipeTouchListener(var type: Int) : View.OnTouchListener {
        private var isSwiping = false
        private var downX = 0f
        private var downY = 0f
        private var angleThreshold = 60

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Touches with more than one finger are consumed and ignored.
            if (event.pointerCount > 1) return true

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    isSwiping = false
                }

                MotionEvent.ACTION_UP -> {
                    if (isSwiping) {
                        videoControl?.onSeekbarTouch(event, v)
                    } else {
                        when (type) {
                            1 -> {
                                if (videoView?.isPlaying() == true) {
                                    trackEvent("playpage_suspend_200")
                                    isUserSuspended = true
                                    pausePlayback()
                                } else {
                                    isUserSuspended = false
                                    resumePlayback()
                                }
                            }

                            2 -> {
                                if (AppUtils.isFastClick()) {
                                    // 点击过快，不处理
                                } else
                                    showChapterDialog()
                            }

                            3 -> {
                                if (!AppUtils.isFastClick()) {
                                    Analytics.track("playpage_speed_200")
                                    showSpeedDialog()
                                }
                            }
                        }
                    }
                    // Lets ancestors intercept touches again once the gesture ends.
                    videoView?.getParent()?.requestDisallowInterceptTouchEvent(false)
                }

                else -> {
                    // Every action other than down and up lands here. asin(dx / hypotenuse) is the
                    // angle from vertical: dx 30 and dy 10 give about 71.6 degrees, a drag, while
                    // dx 10 and dy 10 give 45, not a drag. With no movement the ratio is NaN,
                    // which toInt turns into 0.
                    if (!isSwiping) {
                        val currentX = event.x
                        val currentY = event.y
                        val deltaX = abs(currentX - downX)
                        val deltaY = abs(currentY - downY)
                        val hypotenuse = sqrt((deltaY * deltaY + deltaX * deltaX).toDouble())
                        val angle = (asin((deltaX / hypotenuse)) / Math.PI * 180).toInt()
                        if (angle > angleThreshold && currentX != downX) {
                            // Blocks ancestors, including the vertical pager, from taking over the
                            // gesture, so a horizontal seek is not turned into a page swipe.
                            videoView?.getParent()?.requestDisallowInterceptTouchEvent(true)
                            isSwiping = true
                            videoControl?.onSeekbarTouch(event, v)
                        }
                    } else {
                        videoControl?.onSeekbarTouch(event, v)
                    }
                    // Returning false lets the view's own touch handling see these events too.
                    return false
                }
            }
            return true
        }
    }

    /**
     * Reports an ad price to the presenter; loadRewardAd passes type 2 on load and type 3 on show.
     */
    private fun sendAdPrice(price: Int, adUnitId: String, type: Int) {
        mPresenter.reportAdPrice(price, adUnitId, type)
    }

    /**
     * The first click in an ad attempt is reported with firstEvent and later clicks with
     * repeatEvent; loadRewardAd resets isAdShown for each attempt.
     */
    private fun reportAdClick(response: QBAdResponse, firstEvent: String, repeatEvent: String, order: Int) {
        if (!isAdShown) {
            isAdShown = true
            reportAdEvent(firstEvent, "", order, response)
        } else {
            reportAdEvent(repeatEvent, "", order, response)
        }
    }

    /**
     * speedIndex tells the dialog which rate is selected. The chosen rate is applied at once and
     * kept for later chapters, and the label shows the rate only when it is not 1.0.
     */
    private fun showSpeedDialog() {
        DialogHelper.showVideoRateDialog(this, speedIndex, object : DialogHelper.RateSelectListener {
            override fun onRateSelected(rate: Float, index: Int) {
                speedIndex = index
                playbackRate = rate
                videoView?.setRate(rate)
                binding.tvSpeed.text = if (rate == 1.0f) "倍速" else "${rate} 倍速"
                Analytics.track("speed_adjust_200", "speed", rate.toString())
            }
        })
    }

    /**
     * Called after a reward with the current book id and the ad unit id of the last response.
     */
    private fun refreshAdInfo() {
        mPresenter.loadRecommend(bookDataManager.book.bookId, adLoaderId)

    }

    /**
     * The presenter's generic loading, error and success hooks do nothing here.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError() {}

    override fun onLoadSuccess() {}

    /**
     * Book info only updates ChapterManager's lock state; no view is refreshed here.
     */
    override fun onLoadBook(entity: BookEntity?) {
        bookDataManager.refreshChapterLock(entity)
    }

    /**
     * Appends the loaded chapters. When the activity was opened with the open-dialog flag, the
     * chapter picker is shown once, after the first load.
     */
    override fun onChaptersLoaded(book: BookEntity?) {
        bookDataManager.loadChapters(book) {
            adapter?.appendItems(it)
            if (openDialogOnLoad) {
                openDialogOnLoad = false
                showChapterDialog()
            }
        }
    }

    /**
     * Replaces an adapter range that starts at the index ChapterManager passes back and spans
     * list.size items, or 0 for a null list.
     */
    override fun onChaptersRefreshed(list: ArrayList<BookChapterInfoEntity>?) {
        bookDataManager.refreshPosition(list) {
            adapter?.replaceItemsRange(bookDataManager.chapters, it, list?.size ?: 0)
        }
    }


    /**
     * Stores the new collect state and count, then redraws every page except the current one. With
     * current 3 of 10 chapters, items 0–2 and 4–9 are notified. The current page's collect view is
     * updated through collectLayout in onCollectResult instead.
     */
    private fun updateCollectState(collected: Boolean, data: Int?) {
        bookDataManager.book.collect = collected
        bookDataManager.book.collectCount = data ?: 0
        adapter?.notifyItemRangeChanged(0, bookDataManager.currentPosition)
        adapter?.notifyItemRangeChanged(bookDataManager.currentPosition + 1, bookDataManager.chapters.size - bookDataManager.currentPosition - 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is changed only on API 26 (O), and before super.onCreate, since a theme must
        // be set before views are created.
        if (Build.VERSION_CODES.O == Build.VERSION.SDK_INT) setTheme(R.style.AppThemePlayV8)
        super.onCreate(savedInstanceState)
    }

    override fun getViewBinding(): ActivityPlayVideoBinding {
        return ActivityPlayVideoBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): VideoPlayPresenter {
        return VideoPlayPresenter()
    }

    /**
     * Runs after the base setup: configures the status bar, sets AppGlobals.allowAutoShow to false
     * and builds the page.
     */
    override fun onCreateFollow(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).fitsSystemWindows(true).autoDarkModeEnable(true).init()
        AppGlobals.allowAutoShow = false
        setupPage()
    }

    /**
     * Every exit through finish posts a close event and returns the current playback record under
     * extra_data with result code 3. It then saves ChapterManager state for that record's chapter
     * order.
     */
    override fun finish() {
        EventBus.getDefault().post(PlayPageCloseEvent())
        val record = bookDataManager.getPlaybackInfo()
        Logger.debug("VideoPlayer onFinish $record")
        val intent = Intent()
        intent.putExtra("extra_data", record)
        setResult(3, intent)
        bookDataManager.saveState(record.chapterOrder)
        super.finish()
    }

    /**
     * Stops the stream and calls MainThread.removeAllCallbacks; MainThread is also the helper the
     * load-started handler uses to schedule its delayed check.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView?.stopPlayback()
        MainThread.removeAllCallbacks()
    }

    /**
     * Delivered on the main thread. After a payment, book data is refreshed and chapter info for
     * the current chapter is requested with type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccess(event: PaySuccessEvent) {
        mPresenter.refreshBook(bookDataManager.book.bookId.toString())
        mPresenter.loadChapterInfo(
            bookDataManager.book.bookId.toString(),
            bookDataManager.getCurrentChapter().chapterId.toString(),
            2
        )
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    /**
     * Resumes unless the user paused with a tap. With a signed-in user, the VIP success dialog
     * helper is called, and its callback starts one-click login unless loginType is 2.
     */
    override fun onResume() {
        super.onResume()
        resumePlayback()
        val user = SessionState.user
        if (user != null) {
            DialogHelper.showVipPaySuccessDialog(this, user) {
                if (user.loginType != 2) {
                    OneClickLogin.startOneClickLogin(1, this@VideoPlayActivity)
                }
            }
        }
    }

    /**
     * Marks the activity paused and pauses the player only if it is playing; the pause icon and
     * expanded controls are shown either way.
     */
    private fun pausePlayback() {
        isPaused = true
        if (videoView?.isPlaying() == true) {
            videoView?.pausePlayback()
        }
        pauseIcon?.visibility = View.VISIBLE
        videoControl?.setExpandedState(true)
    }

    /**
     * Resumes only when the player is not playing and the user did not pause it with a tap. The
     * controls collapse only when the current status is playing (1).
     */
    private fun resumePlayback() {
        isPaused = false
        if (videoView?.isPlaying() == false && !isUserSuspended) {
            videoView?.resumePlayback()
            pauseIcon?.visibility = View.GONE
            if (isPlaying) {
                videoControl?.setExpandedState(false)
            }
        }
    }

    /**
     * Replaces the player listener for each chapter. Its handlers update the current page's
     * status, the progress bar and ChapterManager.progress, which restoreProgress compares
     * against.
     */
    private fun setupVodListener() {
        videoView?.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(
                player: TXVodPlayer?,
                event: Int,
                bundle: Bundle,
                                    ) {
                when (event) {
                    // playback progress
                    2005 -> {
                        val current = bundle.getInt("EVT_PLAY_PROGRESS_MS")
                        val duration = bundle.getInt("EVT_PLAY_DURATION_MS")
                        // Percent of the duration: 15000 of 60000 ms gives 25. A zero duration
                        // yields infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
                        videoControl?.setProgress((current.toFloat() / duration * 100).toInt())
                        bookDataManager.progress = current
                    }

                    // loading finished
                    2014 -> {
                        isSwitching = false
                        updateVideoStatus(1)
                    }

                    -2301, 2103 -> {
                        // These two codes are handled as a failure: the page shows status 2, and
                        // loadState 0 makes retry rebind the page.
                        isSwitching = false
                        loadState = 0
                        updateVideoStatus(2)
                        Logger.debug("视频加载失败")
                    }

                    2019 -> {
                        // When this event arrives while isPaused is set, resumePlayback runs; it
                        // clears the flag and still respects a pause made with a tap.
                        if (isPaused) {
                            resumePlayback()
                        }
                    }

                    // player prepared
                    2013 -> {
                        // Saved progress is applied before progress is reset to 0 at the end of
                        // this branch, because restoreProgress skips when the saved value equals
                        // the current progress.
                        restoreProgress()
                        bookDataManager.savePlayPosition()
                        updateVideoStatus(1)
                        // The control is looked up on the page at the pager's current item instead
                        // of being taken from the videoControl field.
                        val holder = if ((recyclerView != null) && recyclerView?.layoutManager != null) {
                            recyclerView?.layoutManager?.findViewByPosition(binding.viewPager.currentItem)
                        } else {
                            null
                        }
                        val control = holder?.findViewById<VideoControl>(R.id.videoControl)
                        // Keeps the earlier pause state, so a video prepared while the activity
                        // was paused stays paused.
                        if (!isPaused) {
                            resumePlayback()
                        } else {
                            pausePlayback()
                        }
                        val duration = videoView?.duration ?: 0f
                        Logger.debug("视频时长：$duration ${binding.viewPager.currentItem} $control")
                        // Duration comes in seconds, so 42.5 becomes 42500 ms for the control.
                        control?.setDuration((duration * 1000).toLong())
                        bookDataManager.progress = 0
                    }

                    // playback ended
                    2006 -> {
                        bookDataManager.progress = 0
                        trackEvent("playpage_play_all_100")
                        // Moving the pager triggers onPageChanged, which plays the next chapter or
                        // sends the pager back if that chapter is locked.
                        binding.viewPager.currentItem = (binding.viewPager.currentItem + 1)
                    }

                    // loading started
                    2007 -> {
                        // The loading status appears only if loading lasts longer than 1000 ms. A
                        // load-finished or failure event before then clears isSwitching and
                        // suppresses it.
                        isSwitching = true
                        MainThread.runOnMain(1000) {
                            if (isSwitching) {
                                updateVideoStatus(0)
                            }
                        }
                    }
                }
            }

            override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {}
        })
        setupTouchListeners()
    }

    /**
     * Writes the status into the adapter item at the pager's current page and redraws that page.
     * This class uses 0 for loading, 1 for loaded and 2 for failure, and only 1 sets isPlaying.
     */
    private fun updateVideoStatus(status: Int) {
        val position = binding.viewPager.currentItem
        adapter?.getItem(position)?.let {
            it.videoStatus = status
            adapter?.updateItem(position, it)
        }
        isPlaying = status == 1
    }

    /**
     * Sends collect (1) or un-collect (0) for the given book ids; value is also passed to the
     * presenter alongside the map.
     */
    private fun collectBook(value: Int, ids: IntArray) {
        val map = ArrayMap<String, Any>()
        map["collect"] = value
        map["bookId"] = ids
        mPresenter.collectBook(map, value)
    }

    /**
     * status 1 means the book is now collected, and any other value is handled as removed.
     * Listeners get a CollectEvent either way, and after a removal a tip is shown for 2000 ms.
     */
    override fun onCollectResult(data: Int?, status: Int) {
        EventBus.getDefault().post(CollectEvent(status == 1, bookDataManager.book.bookId))

        if (status == 1) {
            updateCollectState(true, data)
            collectLayout?.animateCollect(true)
            ToastUtils.show("已添加至追剧中")
            trackEvent("playpage_collect_200")
        } else {
            updateCollectState(false, data)
            collectLayout?.animateCollect(false)
            trackEvent("playpage_collect_cancellation_200")
            binding.llCollectTip.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({ hideCollectTip(this) }, 2000)
        }

        // The count view is updated only when data is present, while updateCollectState has
        // already stored 0 for a null count.
        if (data != null) {
            collectLayout?.collectCount = data.toInt()
        }
    }

    private fun hideCollectTip(activity: VideoPlayActivity) {
        activity.binding.llCollectTip.visibility = View.GONE
    }
}
