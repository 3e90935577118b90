/*
 * Builds the theater screen: a looping banner, a horizontal ranking list, a category pager and a
 * card for a watched or recommended title, plus a one-time pay guide and play guide.
 * TheaterPresenter answers through showDetail, showPayInfo, showUser and showError. Cached JSON
 * under "THEATER_INFO" and "THEATER_RECORD" in KeyValueStore is shown once in place of a request
 * and then removed. Closing the pay guide can open the play guide for the record that showPayInfo
 * last stored. EventBus handlers on the main thread reload data after account changes and react to
 * payment results.
 */
package com.qb.dj.module.theater.ui

import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.book.entity.TheaterEntity
import app.book.entity.TheaterRecordEntity
import app.config.Category
import app.util.ScreenUtils
import event.LoginEvent
import app.model2.AccountChangedEvent
import app.model2.PaySuccessEvent
import event.OrderRefreshEvent
import event.PayErrorEvent
import app.session.SessionState
import app.theater.TheaterState
import app.util2.Analytics
import app.util2.AnalyticsTracker
import app.util2.AppUtils
import app.util2.DialogHelper
import app.util2.ImageLoader
import app.util2.JsonUtil
import app.util2.KeyValueStore
import app.util2.ToastUtils
import app.util2.onClick
import app.util2.setItemClickListener
import app.view2.UserDataView
import com.qb.dj.App
import com.qb.dj.R
import com.qb.dj.databinding.FragmentTheaterBinding
import com.qb.dj.module.base.BaseFragment
import com.qb.dj.module.home.model.bean.UserEntity
import com.qb.dj.module.home.ui.PayGuideDialog
import com.qb.dj.module.play.ui.VideoPlayActivity
import com.qb.dj.module.theater.adapter.RankingListAdapter
import com.qb.dj.module.theater.adapter.TheaterBannerAdapter
import app.book.entity.PreviewEntity
import com.qb.dj.module.theater.presenter.TheaterPresenter
import com.qb.dj.widget.RVItemDecoration
import com.zhpan.bannerview.BannerViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TheaterFragment : BaseFragment<FragmentTheaterBinding, TheaterPresenter>(), UserDataView {

    /**
     * Set only by showPayGuide and null when the guide was never shown, so the event handlers'
     * safe calls then do nothing.
     */
    private var payGuideDialog: PayGuideDialog? = null

    /**
     * Last record shown by showPayInfo; the play guide reads it when the pay guide closes, and
     * does nothing while it is null.
     */
    private var theaterRecord: TheaterRecordEntity? = null

    private var theaterData: TheaterEntity? = null

    companion object {
        /**
         * Drops the click if the fragment has no context or the click comes too fast, then logs
         * the banner source to both trackers and opens the player with the preview at page index i
         * of the banner's data.
         */
        private fun FragmentTheaterBinding.onBannerItemClick(fragment: TheaterFragment, view: View, i: Int) {
            if (fragment.context != null) {
                if (AppUtils.isFastClick()) return
                Analytics.track(
                    "theater_cover_200",
                    hashMapOf<String, Any?>("plate" to "轮播"),
                )
                AnalyticsTracker.track("theater_cover_200", "type", "轮播")
                VideoPlayActivity.LAUNCHER.startWithBook(
                    fragment.requireContext(),
                    (bannerVp as BannerViewPager<PreviewEntity>).data[i]
                )
            }
        }

        /**
         * The record is the one captured when the play guide dialog was opened.
         */
        private fun FragmentTheaterBinding.onPlayGuideClick(fragment: TheaterFragment, record: TheaterRecordEntity, view: View) {
            Analytics.track("play_guide_video_200")
            AnalyticsTracker.track("play_guide_video_200")
            fragment.playRecordVideo(record)
        }

        /**
         * Dismissal comes both from the user closing the dialog and from showUser after a
         * purchase.
         */
        private fun onPayGuideDismissed(fragment: TheaterFragment, di: DialogInterface?) {
            fragment.resumePlayGuide()
        }
    }

    /**
     * Shows nothing without an attached activity, while SessionState.isTrialStored is true, or
     * once "PAY_GUIDE" exists in KeyValueStore; this method never writes that key itself.
     */
    private fun showPayGuide() {
        val context = mActivity ?: return
        if (SessionState.isTrialStored) return
        if (KeyValueStore.contains("PAY_GUIDE")) return
        payGuideDialog = PayGuideDialog.createDialog(requireActivity()).apply { show() }
        // The play guide is offered once the pay guide has been closed
        payGuideDialog?.setOnDismissListener { onPayGuideDismissed(this, it) }
        // The dialog is added as an observer of the fragment's lifecycle.
        lifecycle.addObserver(payGuideDialog!!)
    }

    /**
     * Runs on every onResume until the card is closed, so each resume either consumes the cache or
     * asks the presenter.
     */
    private fun restoreTheaterRecord() {
        // A cached record is shown once, otherwise it is requested
        val s = KeyValueStore.getString("THEATER_RECORD")
        if (TextUtils.isEmpty(s)) {
            mPresenter.loadTheaterRecord()
        } else {
            showPayInfo(JsonUtil.fromJson(s, TheaterRecordEntity::class.java))
            // Removing the key after use makes the next resume request fresh data.
            KeyValueStore.remove("THEATER_RECORD")
        }
    }

    private fun FragmentTheaterBinding.setupBannerAndRanking() {
        (bannerVp as BannerViewPager<PreviewEntity>).setAdapter(TheaterBannerAdapter())
        // Looping auto-play with a 200 ms page scroll; page clicks go to onBannerItemClick with
        // the page index.
        bannerVp.setAutoPlay(true)
            .setIndicatorView(indicatorView)
            .setIndicatorSliderColor(Color.parseColor("#50FFFFFF"), Color.WHITE)
            .setIndicatorSliderWidth(resources.getDimensionPixelOffset(R.dimen.dp_5))
            .setCanLoop(true)
            .setIndicatorVisibility(View.GONE)
            .setPageMargin(App.instance.resources.getDimensionPixelOffset(R.dimen.dp_15))
            .setRevealWidth(0)
            .setScrollDuration(200)
            .setOnPageClickListener { view, i -> onBannerItemClick(this@TheaterFragment, view, i) }
            .create()

        // Starts with an empty list; showDetail fills it through setList.
        rvRanking.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvRanking.addItemDecoration(
            RVItemDecoration(ScreenUtils.dimenToInt(resources.getDimension(R.dimen.dp_2)))
        )
        rvRanking.adapter = RankingListAdapter(ArrayList())

        (rvRanking.adapter as RankingListAdapter).setItemClickListener { _, _, position ->
            if (context != null) {
                // Logs the same event as a banner click but with the ranking source, and opens the
                // item at the clicked adapter position.
                Analytics.track(
                    "theater_cover_200", hashMapOf<String, Any?>("plate" to "排行榜")
                )
                AnalyticsTracker.track("theater_cover_200", "type", "排行榜")
                VideoPlayActivity.LAUNCHER.startWithBook(requireContext(), (rvRanking.adapter as RankingListAdapter).getItem(position))
            }
        }
        // Falls back to an empty category list when the app config is missing.
        val categories =
            SessionState.appConfig?.category ?: ArrayList<Category>()
        layoutTheaterCategory.setCategories(this@TheaterFragment, categories)
        nestedScrollView.setHeaderLayout(llHeader)
        nestedScrollView.setLayout(layoutTheaterCategory)
    }

    override fun createPresenter(): TheaterPresenter {
        return TheaterPresenter()
    }

    override fun getViewBinding(): FragmentTheaterBinding {
        return FragmentTheaterBinding.inflate(layoutInflater)
    }

    override fun initView(view: View?) {
        // Pushes the title bar down by the status bar height so it sits below it.
        val lp = binding.titleBar.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = AppUtils.getStatusBarHeight()
        // The refresh button reloads the theater page and the category page currently shown.
        binding.refreshTv.onClick {
            loadData()
            binding.layoutTheaterCategory.refreshCurrentPage(this) {}
        }
        binding.setupBannerAndRanking()
        // Runs after the views are set up, so the pay guide opens over a ready screen.
        showPayGuide()
    }

    /**
     * Same show-once cache rule as restoreTheaterRecord, under the "THEATER_INFO" key.
     */
    override fun loadData() {
        // A cached theater page is shown once, otherwise it is requested
        val s = KeyValueStore.getString("THEATER_INFO")
        if (TextUtils.isEmpty(s)) {
            mPresenter.loadTheaterInfo()
        } else {
            showDetail(JsonUtil.fromJson(s, TheaterEntity::class.java))
            KeyValueStore.remove("THEATER_INFO")
        }
    }

    /**
     * Swaps the error view for the content, then restarts the banner loop on the new preview list.
     */
    override fun showDetail(data: TheaterEntity) {
        binding.layoutError.visibility = View.GONE
        binding.nestedScrollView.visibility = View.VISIBLE
        theaterData = data
        binding.bannerVp.refreshData(data.previewList)
        binding.bannerVp.startLoop()
        (binding.rvRanking.adapter as RankingListAdapter).setList(data.rankList)
    }

    /**
     * A null record changes nothing. recommendType 1 shows "上次观看至" plus the chapter name; 2 and 3
     * show fixed texts; any other value keeps the previous texts.
     */
    override fun showPayInfo(theaterRecord: TheaterRecordEntity?) {
        if (theaterRecord == null) return
        binding.layoutTheaterRecord.visibility = View.VISIBLE
        val coverUrl = theaterRecord.coverUrl
        ImageLoader.load(coverUrl, binding.ivTheaterRecord, 3f)
        binding.tvTheaterRecordName.text = theaterRecord.bookName
        when (theaterRecord.recommendType) {
            1 -> {
                binding.tvTheaterRecordTip.text = StringBuilder("上次观看至")
                    .append(theaterRecord.chapterName)
                    .toString()
                binding.tvTheaterRecordSee.text = "继续观看"
            }

            2 -> {
                binding.tvTheaterRecordTip.text = "大家都在看"
                binding.tvTheaterRecordSee.text = "立即观看"
            }

            3 -> {
                binding.tvTheaterRecordTip.text = "你可能会喜欢"
                binding.tvTheaterRecordSee.text = "立即观看"
            }
        }
        // Each label is followed by a space, so ["A", "B"] becomes "A B "; a null or empty list
        // keeps the earlier text.
        val categoryList = theaterRecord.categoryList
        if (!categoryList.isNullOrEmpty()) {
            val sb = StringBuilder()
            for (s in theaterRecord.categoryList) {
                sb.append(s).append(" ")
            }
            binding.tvTheaterRecordCategory.text = sb.toString()
        }
        // Both click handlers are replaced on each call and capture this record, not the field.
        binding.tvTheaterRecordSee.onClick {
            Analytics.trackWithDetails(
                "theater_continue_200",
                theaterRecord.bookId,
                theaterRecord.bookName,
                theaterRecord.chapterOrder,
            )
            playRecordVideo(theaterRecord)
        }
        binding.ivTheaterRecordClose.onClick {
            // The flag stops onResume from restoring the card again.
            TheaterState.isRecordClosed = true
            binding.layoutTheaterRecord.visibility = View.GONE
            Analytics.trackWithDetails(
                "theater_close_200",
                theaterRecord.bookId,
                theaterRecord.bookName,
                theaterRecord.chapterOrder,
            )
        }
        // Stored last, so the play guide only ever sees a record that was actually shown.
        this@TheaterFragment.theaterRecord = theaterRecord
    }

    /**
     * The event is logged even when mActivity is null, in which case the player is not started.
     */
    private fun playRecordVideo(record: TheaterRecordEntity) {
        AnalyticsTracker.track(
            "theater_continue_200",
            hashMapOf(
                "video_id" to record.bookId.toString(),
                "video_name" to record.bookName,
                "video_episodes" to record.chapterOrder.toString(),
            )
        )
        VideoPlayActivity.LAUNCHER.startWithBook(mActivity ?: return, record)
    }

    /**
     * Reverse of showDetail's visibility switch.
     */
    override fun showError() {
        binding.layoutError.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
    }

    /**
     * A null user is ignored. Otherwise the user is stored in the session and under "USER",
     * LoginEvent is posted, and the pay guide saves its price and closes, which can start the play
     * guide.
     */
    override fun showUser(userEntity: UserEntity?) {
        if (userEntity == null) return
        SessionState.user = userEntity
        KeyValueStore.put("USER", userEntity)
        EventBus.getDefault().post(LoginEvent())
        payGuideDialog?.savePrice()
        payGuideDialog?.dismiss()
    }

    /**
     * Ignored while the fragment is not added; otherwise reloads the theater page and the current
     * category page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventNeedRefresh(ignored: AccountChangedEvent) {
        if (!isAdded) return
        loadData()
        binding.layoutTheaterCategory.refreshCurrentPage(this) {}
    }

    /**
     * The refreshed user comes back through showUser, which closes the pay guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccess(event: PaySuccessEvent) {
        ToastUtils.showIconToast(R.drawable.ic_toast_success, getString(R.string.pay_success_text))
        payGuideDialog?.reportBuySuccess()
        refreshUserInfo()
    }

    /**
     * Re-enables the dialog's confirm button so the user can retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPayError(event: PayErrorEvent) {
        payGuideDialog?.setConfirmEnabled(true)
        ToastUtils.showIconToast(R.drawable.ic_toast_failed, getString(R.string.pay_failed_text))
    }

    /**
     * OrderRefreshEvent is treated exactly like a failed payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccess(event: OrderRefreshEvent) {
        payGuideDialog?.setConfirmEnabled(true)
        ToastUtils.showIconToast(R.drawable.ic_toast_failed, getString(R.string.pay_failed_text))
    }

    /**
     * The banner loop runs only while the fragment is resumed; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        binding.bannerVp.stopLoop()
    }

    override fun onResume() {
        super.onResume()
        // Skipped for good once the user has closed the record card.
        if (!TheaterState.isRecordClosed) {
            restoreTheaterRecord()
        }
        Analytics.track(
            "theater_pvlog_100"
        )
        AnalyticsTracker.track("theater_pvlog_100")
        binding.bannerVp.startLoop()
    }

    private fun refreshUserInfo() {
        mPresenter.refreshUserInfo()
    }

    /**
     * Does nothing before showPayInfo has stored a record.
     */
    private fun resumePlayGuide() {
        theaterRecord?.let { showPlayGuideVideo(it) }
    }

    private fun showPlayGuideVideo(record: TheaterRecordEntity) {
        // The key is written before the dialog opens, so the guide appears at most once even if it
        // is left without a click; with no activity it returns before writing.
        if (KeyValueStore.contains("ALREADY_SHOW_PLAY_GUIDE")) return
        val activity = this.activity ?: return
        KeyValueStore.put("ALREADY_SHOW_PLAY_GUIDE", true)
        Analytics.track("play_guide_100")
        AnalyticsTracker.track("play_guide_100")
        DialogHelper.showTheaterGuideDialog(activity, record.djPoster) { view ->
            binding.onPlayGuideClick(this@TheaterFragment, record, view)
        }
    }

    /**
     * No loading indicator is shown; both callbacks are intentionally empty.
     */
    override fun hideLoading() {
    }

    override fun showLoading() {
    }
}
