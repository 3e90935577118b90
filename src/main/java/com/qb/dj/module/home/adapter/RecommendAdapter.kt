/*
 * Binds recommendation entries into rows showing a cover image, chapter texts on VideoControl, a
 * collect button with a formatted count, and a loading or retry overlay picked by videoStatus.
 * Collect taps and retry taps are passed to host-registered listeners as row positions. The host
 * also uses collectPosition and pendingCollectRefresh to decide when the collect icon is shown
 * again on rebind. The load animation follows window attachment through a
 * LottieAttachStateListener kept in the item view's tag.
 */
package com.qb.dj.module.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.config.RecommendEntity
import app.util2.ImageLoader
import app.util2.onClick
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import com.qb.dj.widget.CollectLayout
import com.qb.dj.widget.VideoControl
import kotlin.math.ceil

class RecommendAdapter(layoutId: Int, data: ArrayList<RecommendEntity>) :
    BaseQuickAdapter<RecommendEntity, BaseViewHolder>(layoutId, data) {

    private var collectListener: CollectChangeListener? = null
    private var videoRetryListener: VideoRetryListener? = null

    override fun convert(holder: BaseViewHolder, item: RecommendEntity) {
        val ivCover = holder.getView<ImageView>(R.id.ivCover)
        val videoControl = holder.getView<VideoControl>(R.id.videoControl)
        val clCollect = holder.getView<CollectLayout>(R.id.clCollect)
        // djPoster is preferred, and coverUrl is used only when djPoster is null or empty.
        ImageLoader.load(if (TextUtils.isEmpty(item.djPoster)) item.coverUrl else item.djPoster, ivCover)
        videoControl.setChapterNumText(item.isCompleted, item.newestChapter, item.chapters)
        videoControl.showNextButton(item.nextChapter, item.preview)
        videoControl.setBookName(item.bookName)
        videoControl.setChapterName(item.chapterName)

        // Every row except the one whose collect was last tapped gets its icon shown again.
        // pendingCollectRefresh forces this for only one bind, because whichever row passes here
        // next clears it.
        if (holder.layoutPosition != collectPosition || pendingCollectRefresh) {
            clCollect.setIvCollectVisible(true)
            pendingCollectRefresh = false
        }
        clCollect.setCollect(item.collect)
        clCollect.setOnCollectChangeListener(object : CollectLayout.OnCollectChangeListener {
            override fun onCollect() {
                // Recorded before the callback so that the check above treats this row as the
                // tapped one on its next bind.
                collectPosition = holder.layoutPosition
                collectListener?.onCollectChanged(item.collect, holder.layoutPosition)
            }
        })

        // Counts of 10000 and above are shown in units of ten thousand
        if (item.collectCount >= 10000) {
            // Example: 12345 gives 12.345, ceil gives 13.0, and dividing by 10 gives 1.3, so the
            // count is rounded up to one decimal; 10000 shows as 1.0.
            holder.setText(R.id.tvCollectNum, (ceil(item.collectCount / 1000.0) / 10.0).toString() + "万")
        } else {
            holder.setText(R.id.tvCollectNum, item.collectCount.toString())
        }

        val loadRetry = holder.getView<LinearLayout>(R.id.video_retry_ll)
        val loadLl = holder.getView<LinearLayout>(R.id.video_load_ll)
        val loadLottie = holder.getView<LottieAnimationView>(R.id.video_load_lottie)

        // Status 0 shows the loading layout, 2 shows the retry layout and 1 shows neither, and
        // seeking is enabled only for 1. Any other value leaves the views as they were last bound.
        when (item.videoStatus) {
            0 -> {
                loadRetry.visibility = View.GONE
                loadLl.visibility = View.VISIBLE
                videoControl.setSeekable(false)
                // If the row is not yet attached, the attach listener registered below starts the
                // animation instead.
                if (holder.itemView.isAttachedToWindow) loadLottie.playAnimation()
                // The tag marks that the attach listener is already registered
                if (holder.itemView.tag == null){
                    val listener = LottieAttachStateListener(loadLottie)
                    holder.itemView.addOnAttachStateChangeListener(listener)
                    holder.itemView.tag = listener
                }
            }
            1 -> {
                loadRetry.visibility = View.GONE
                loadLl.visibility = View.GONE
                videoControl.setSeekable(true)
                loadLottie.cancelAnimation()
            }
            2 -> {
                loadRetry.visibility = View.VISIBLE
                loadLl.visibility = View.GONE
                videoControl.setSeekable(false)
                loadLottie.cancelAnimation()
                // The click handler is set again on each bind and reads layoutPosition at tap
                // time, so a row that has moved reports its current position.
                loadRetry.onClick {
                    videoRetryListener?.onRetry(holder.layoutPosition)
                }
            }
        }

    }

    fun setCollectListener(listener: CollectChangeListener) {
        this.collectListener = listener
    }

    fun setOnVideoRetryListener(listener: VideoRetryListener) {
        this.videoRetryListener = listener
    }

    interface CollectChangeListener {
        fun onCollectChanged(isCollect: Boolean, position: Int)
    }

    interface VideoRetryListener {
        fun onRetry(position: Int)
    }

    var collectPosition = -1

    var pendingCollectRefresh = false

}
