/*
 * Drives a RecyclerView of video pages from its own chapter list, plus one `drama` shared by every
 * page. The caller fills the list with the replace, append and update methods, which send the
 * matching notify calls. `onBindViewHolder` then fills each page with the drama cover, title and
 * collect state, and the episode label and lock overlay. It also sets an ad-unlock label derived
 * from the first locked chapter, and VIP button text chosen by channel and session state. Finally
 * it shows the loading, playing or retry state from `videoStatus`. Collect and retry taps are
 * forwarded to the listeners the caller registers.
 */
package com.qb.dj.module.play.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.BookChapterEntity
import app.model.BookEntity
import app.session.SessionState
import app.util2.AppUtils
import app.util2.ImageLoader
import app.util2.Logger
import app.util2.onClick
import com.airbnb.lottie.LottieAnimationView
import com.qb.dj.R
import com.qb.dj.module.home.adapter.RecommendAdapter
import com.qb.dj.widget.CollectLayout
import com.qb.dj.widget.VideoControl

class VideoPlayAdapter(private val context: Context) : RecyclerView.Adapter<VideoPlayAdapter.ViewHolder>() {
    var drama: BookEntity? = null
    private var collectListener: RecommendAdapter.CollectChangeListener? = null
    private var retryListener: RecommendAdapter.VideoRetryListener? = null
    private val items = ArrayList<BookChapterEntity>()
    /**
     * Swaps in the whole list but notifies only `start` until `start + count`.
     * `notifyItemRangeChanged` does not report a size change, so the new list must be the same
     * size as the old one.
     */
    fun replaceItemsRange(data: ArrayList<BookChapterEntity>, start: Int, count: Int) {
        items.clear()
        items.addAll(data)
        notifyItemRangeChanged(start, count)
    }

    /**
     * `position` must be an existing index, otherwise the list set throws.
     */
    fun updateItem(position: Int, item: BookChapterEntity) {
        items[position] = item
        notifyItemChanged(position)
    }

    fun replaceItems(data: ArrayList<BookChapterEntity>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * New rows are reported at the old end: with 10 items, appending 5 notifies an insert of
     * positions 10 to 14.
     */
    fun appendItems(list: ArrayList<BookChapterEntity>) {
        val oldSize = items.size
        items += list
        notifyItemRangeInserted(oldSize, list.size)
    }

    private fun setTextOrHide(view: TextView, str: CharSequence?) {
        if (str.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = str
        }
    }

    /**
     * Returns the `chapterOrder` of the first locked chapter in list order, or -1 when no chapter
     * is locked.
     */
    fun findLockedChapterOrder(): Int {
        return items.find { it.lock }?.chapterOrder ?: -1
    }

    fun getItem(index: Int): BookChapterEntity {
        return items[index]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setCollectListener(listener: RecommendAdapter.CollectChangeListener) {
        collectListener = listener
    }

    fun setOnVideoRetryListener(listener: RecommendAdapter.VideoRetryListener) {
        retryListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Logger.debug("VideoPlayAdapter onBindViewHolder position $position")
        val item = items[position]
        drama?.let { drama ->
            ImageLoader.load(drama.coverUrl, holder.coverImage)
            holder.videoControl.setBookName(drama.bookName)
            // 设置收藏状态
            holder.collectLayout.setCollect(drama.collect)
            //设置收藏数量
            holder.collectLayout.collectCount = drama.collectCount
            // The callback reads `drama.collect` at tap time and passes the position this row was
            // bound with.
            holder.collectLayout.setOnCollectChangeListener(object : CollectLayout.OnCollectChangeListener {
                override fun onCollect() {
                    collectListener?.onCollectChanged(drama.collect, position)
                }
            })
        }

        setTextOrHide(holder.chapterText, "第${item.chapterOrder + 1}集")
        if (item.lock) {
            holder.tryAndSeeView.visibility = View.VISIBLE
        } else {
            holder.tryAndSeeView.visibility = View.GONE
        }

        // For example, if the first locked order is 5 and position is 7, then `startOrder` is 5
        // and the end is 8, capped at `items.size`, giving "第6～8集". With 6 items, the end becomes
        // 6, equal to `startOrder + 1`, so the single-episode text is used. When nothing is
        // locked, `adText` keeps its previous text.
        val thresHold = findLockedChapterOrder()
        if (thresHold != -1) {
            val startOrder = if (position > thresHold) thresHold else position
            var endChapterOrder = startOrder + 3
            if (endChapterOrder > items.size) {
                endChapterOrder = items.size
            }
            if (startOrder + 1 == endChapterOrder) {
                holder.adText.text = "看广告解锁第${startOrder + 1}集"
            } else {
                holder.adText.text = "看广告解锁第${startOrder + 1}～${endChapterOrder}集"
            }
        }

        // Without a user, `isExpired` is false and the start date is empty, so the discounted
        // "0.01元" text is chosen below.
        val user = SessionState.user
        val isExpired = user?.isExpired ?: false
        val startDateTime = user?.startDateTime ?: ""

        // Ad-free channels hide the ad group and use the solid VIP style without the icon; other
        // channels show both. In either branch, the discounted price text appears only when no
        // trial is stored and the user is not an expired member with a start date.
        if (AppUtils.isAdFreeChannel(holder.itemView.context)) {
            holder.adGroup.visibility = View.GONE
            holder.vipView.setBackgroundResource(R.drawable.bg_play_vip_btn_solid)
            holder.vipImage.visibility = View.GONE
            if (SessionState.isTrialStored) {
                holder.vipText.text = "解锁全部短剧"
            } else {
                if (isExpired && !TextUtils.isEmpty(startDateTime)) {
                    holder.vipText.text = "解锁全部短剧"
                } else {
                    holder.vipText.text = "0.01元解锁全部短剧"
                }
            }

            holder.vipText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_7a4800))
        } else {
            holder.adGroup.visibility = View.VISIBLE
            holder.vipView.setBackgroundResource(R.drawable.bg_play_vip_btn)
            holder.vipImage.visibility = View.VISIBLE
            if (SessionState.isTrialStored) {
                holder.vipText.text = "开通会员"
            } else {
                if (isExpired && !TextUtils.isEmpty(startDateTime)) {
                    holder.vipText.text = "开通会员"
                } else {
                    holder.vipText.text = "0.01元开通会员"
                }
            }

            holder.vipText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_e5c288))
        }

        // 0 shows the loading layout, 1 shows playback with seeking enabled, and 2 shows the retry
        // layout. Any other value leaves these views as last bound.
        when (item.videoStatus) {
            0 -> {
                holder.retryLayout.visibility = View.GONE
                holder.loadLayout.visibility = View.VISIBLE
                holder.videoControl.setSeekable(false)
                // If the row is not yet attached, the attach listener starts the animation once it
                // is.
                if (holder.itemView.isAttachedToWindow) {
                    holder.loadLottie.playAnimation()
                }
                // 保持单例 attach 监听，避免 notify 时 addOnAttachStateChangeListener 重复添加
                if (holder.itemView.tag == null) {
                    // The listener holds the holder rather than a position. It stays registered
                    // for the life of the view, so it plays on any later attach and cancels on any
                    // detach, whatever the status.
                    val attachListener = AttachStateListener(holder)
                    holder.itemView.addOnAttachStateChangeListener(attachListener)
                    holder.itemView.tag = attachListener
                }
            }
            1 -> {
                holder.retryLayout.visibility = View.GONE
                holder.videoControl.setSeekable(true)
                holder.loadLayout.visibility = View.GONE
                holder.loadLottie.cancelAnimation()
            }
            2 -> {
                holder.retryLayout.visibility = View.VISIBLE
                holder.videoControl.setSeekable(false)
                holder.loadLayout.visibility = View.GONE
                holder.loadLottie.cancelAnimation()
                // `layoutPosition` is read at click time, so the reported index follows later
                // moves of the row.
                holder.retryLayout.onClick {
                    retryListener?.onRetry(holder.layoutPosition)
                }
            }
        }
    }

    /**
     * Ties the loading animation to window attachment, so that off-screen pages do not keep
     * animating.
     */
    class AttachStateListener(private val holder: ViewHolder) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // 视图附加到窗口时开启动画
            holder.loadLottie.playAnimation()
        }

        override fun onViewDetachedFromWindow(v: View) {
            // 视图从窗口分离时停止动画
            holder.loadLottie.cancelAnimation()
        }
    }

    /**
     * `attachToRoot` is false because the RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Logger.debug("VideoPlayAdapter onCreateViewHolder")
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play, parent, false))
    }

    /**
     * Looks up every child view once per inflated row, so rebinding does no `findViewById` calls.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var coverImage: ImageView = view.findViewById(R.id.ivCover)
        var tryAndSeeView: View = view.findViewById(R.id.clTryAndSee)
        var chapterText: TextView = view.findViewById(R.id.tvVideoChapter)  // 集数
        var collectLayout: CollectLayout = view.findViewById(R.id.clCollect)
        var adText: TextView = view.findViewById(R.id.tvAd)
        var vipText: TextView = view.findViewById(R.id.tvVip)
        var videoControl: VideoControl = view.findViewById(R.id.videoControl)
        var loadLottie: LottieAnimationView = view.findViewById(R.id.video_load_lottie)
        var loadLayout: LinearLayout = view.findViewById(R.id.video_load_ll)
        var retryLayout: LinearLayout = view.findViewById(R.id.video_retry_ll)
        var adGroup: Group = view.findViewById(R.id.adGroup)
        var vipView: View = view.findViewById(R.id.tvVipView)
        var vipImage: ImageView = view.findViewById(R.id.imgVip)
    }
}
