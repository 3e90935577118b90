/*
 * Binds viewing-history rows in a list that can load more pages. Each row shows cover, title, last
 * chapter and a follow star. A tap on the star area is passed, with the row's follow state and
 * position, to an OnCollectListener. While binding, convert sorts each row into today, yesterday
 * or earlier by comparing its parsed watchTime with midnight in UTC+8, and stores that label on
 * the item and in dateStrings for getDateStr. isDateBoundary redoes the same grouping over the
 * whole list to find the first row of each group, so a caller can place a date header there.
 */
package com.qb.dj.module.mine.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import app.util2.ImageLoader
import app.util2.onClick
import entity.DramaHistory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class ViewHistoryAdapter(
    layoutResId: Int,
    data: ArrayList<DramaHistory>
) : BaseQuickAdapter<DramaHistory, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    var selectable = false
    var allSelected = false

    var deleteMode = false

    private val dateHeaderPositions = ArrayList<Int>()

    /**
     * item位置 -> 日期描述（今天/昨天/更早）
     */
    private val dateStrings = HashMap<Int, String>()

    private var onCollectListener:OnCollectListener?=null

    override fun convert(helper: BaseViewHolder, item: DramaHistory) {

        val coverIv = helper.getView<AppCompatImageView>(R.id.coverIv)
        val dateTv = helper.getView<AppCompatTextView>(R.id.dateTv)
        val titleTv: TextView = helper.getView<AppCompatTextView>(R.id.titleTv)
        val chapterTv: TextView = helper.getView<AppCompatTextView>(R.id.chapterTv)
        val starIv = helper.getView<AppCompatImageView>(R.id.starIv)
        val collectClickV = helper.getView<View>(R.id.collectClickV)
        val followTv: TextView = helper.getView<AppCompatTextView>(R.id.followTv)
        val lottieCollect = helper.getView<LottieAnimationView>(R.id.lottieCollect)
        val lottieCancelCollect = helper.getView<LottieAnimationView>(R.id.lottieCancelCollect)

        ImageLoader.load(item.coverUrl,coverIv, 5f)

        titleTv.text = item.bookName
        chapterTv.text = "观看至${item.chapterName}"

        // Rows are recycled, so every bind resets to the plain star with both Lottie views hidden,
        // whatever state the previous item left.
        starIv.visibility = View.VISIBLE
        lottieCollect.visibility = View.INVISIBLE
        lottieCancelCollect.visibility = View.INVISIBLE

        if(item.collect){
            starIv.setImageResource(R.drawable.ic_star_yello)

            followTv.text = "已追剧"
        }else{
            starIv.setImageResource(R.drawable.ic_star_gray)

            followTv.text = "追剧"
        }

        // Sends the follow state as it was at bind time and layoutPosition as read at click time,
        // so the listener decides whether this tap follows or unfollows.
        collectClickV.onClick {
            onCollectListener?.onCollect(item.collect, helper.layoutPosition)
        }

        // 展示日期描述
        val date = item.watchTime
        // A row with null watchTime gets no label and no dateStrings entry, so getDateStr returns
        // an empty string for it.
        if (date != null) {
            val format = "yyyy-MM-dd HH:mm:ss"
            val time: Long = Date().time

            // 按东八区（+8h）计算今天的开始时间
            val todayStartTime: Long = time - (time + 3600000 * 8) % (3600000 * 24)
            val yesterdayStartTime: Long = todayStartTime - 24 * 3600000

            // The pattern is parsed in the device's default time zone, while the day starts above
            // are fixed to UTC+8.
            val formatDate = SimpleDateFormat(format).parse(date)

            if (formatDate.time >= todayStartTime) {
                item.dateStr = "今天"
                // Entries are keyed by the position at bind time and stay until clearDateStrings
                // is called.
                dateStrings[helper.layoutPosition] = item.dateStr!!
            } else if (formatDate.time >= yesterdayStartTime && formatDate.time < todayStartTime) {
                item.dateStr = "昨天"
                dateStrings[helper.layoutPosition] = item.dateStr!!
            } else if (formatDate.time < yesterdayStartTime) {
                item.dateStr = "更早"
                dateStrings[helper.layoutPosition] = item.dateStr!!
            }
        }
    }

    /**
     * 是否为时间边界，即该位置是否为今天/昨天/更早分组中的第一个item
     *
     * @param position item的位置
     */
    fun isDateBoundary(position: Int): Boolean {
        // Each call rescans the whole list and reads the clock again, and -1 means no row was
        // found for that group. For rows grouped as today, today, yesterday, earlier, the
        // boundaries are 0, 2 and 3. Rows with null watchTime still advance index but start no
        // group.
        var todayStartItemPosition = -1 // 今天 的第一个item位置
        var yesterdayStartItemPosition = -1 // 昨天 的第一个item位置
        var earlierStartItemPosition = -1 // 更早 的第一个item位置

        var index = 0
        val iterator: Iterator<DramaHistory> = data.iterator()
        while (iterator.hasNext()) {
            val item: DramaHistory = iterator.next()
            val date = item.watchTime
            if (date != null) {
                val format = "yyyy-MM-dd HH:mm:ss"
                val time: Long = Date().time

                // 按东八区（+8h）计算今天的开始时间
                val todayStartTime: Long = time - (time + 3600000 * 8) % (3600000 * 24)
                val yesterdayStartTime: Long = todayStartTime - 24 * 3600000

                val formatDate = SimpleDateFormat(format).parse(date)

                if (formatDate.time >= todayStartTime) {
                    if (todayStartItemPosition == -1) {
                        todayStartItemPosition = index
                    }
                } else if (formatDate.time >= yesterdayStartTime && formatDate.time < todayStartTime) {
                    if (yesterdayStartItemPosition == -1) {
                        yesterdayStartItemPosition = index
                    }
                } else if (formatDate.time < yesterdayStartTime) {
                    if (earlierStartItemPosition == -1) {
                        earlierStartItemPosition = index
                    }
                }
            }

            index++
        }

        return position == todayStartItemPosition || position == yesterdayStartItemPosition || position == earlierStartItemPosition
    }

    fun clearDateStrings() {
        dateStrings.clear()
    }

    fun getDateStr(position: Int): String {
        // Returns an empty string for a position that has not been bound since the last clear, or
        // that has no watchTime.
        return dateStrings[position] ?: ""
    }

    fun setOnCollectListener(onCollectListener: OnCollectListener) {
        this.onCollectListener = onCollectListener
    }

    /**
     * Delegates to the default implementation in LoadMoreModule.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super<LoadMoreModule>.addLoadMoreModule(adapter)
    }

    interface OnCollectListener{
        /**
         * collect is the item's follow state when its row was bound, not the state the tap asks
         * for.
         */
        fun onCollect(collect:Boolean, position:Int)
    }
}
