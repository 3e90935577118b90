// Stand-in for BannerViewPager (com.zhpan.bannerview), which is published on JitPack only and is
// not served here: a banner over ViewPager2 with its adapter, page clicks, an indicator, and
// auto-play that loops back to the first page.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.indicator.base.IIndicator

class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)
    private var adapter: BaseBannerAdapter<T>? = null
    private var indicator: IIndicator? = null
    private var autoPlay = false
    private var canLoop = false
    private var interval = 3000L
    private var clickListener: OnPageClickListener? = null
    private val next = Runnable { turn() }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })
    }

    val data: List<T>
        get() = adapter?.items ?: emptyList()

    fun setAdapter(adapter: BaseBannerAdapter<T>) = apply { this.adapter = adapter }

    fun setAutoPlay(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }

    fun setCanLoop(canLoop: Boolean) = apply { this.canLoop = canLoop }

    fun setIndicatorView(indicator: IIndicator) = apply { this.indicator = indicator }

    private var normalColor = 0
    private var checkedColor = 0

    fun setIndicatorSliderColor(normal: Int, checked: Int) = apply {
        normalColor = normal
        checkedColor = checked
    }

    /**
     * Colours reach the indicator only through this call, so setIndicatorSliderColor must come
     * first and an indicator must already be set, unlike BannerViewPager.
     */
    fun setIndicatorSliderWidth(width: Int) = apply { indicator?.setSlider(normalColor, checkedColor, width) }

    fun setIndicatorVisibility(visibility: Int) = apply { (indicator as? View)?.visibility = visibility }

    fun setPageMargin(margin: Int) = apply {
        pager.setPageTransformer { page, position -> page.translationX = -margin * position }
    }

    fun setRevealWidth(width: Int) = apply {
        (pager.getChildAt(0) as RecyclerView).setPadding(width, 0, width, 0)
    }

    /**
     * The duration is stored but never read, so page turns keep ViewPager2's own speed, unlike
     * BannerViewPager.
     */
    fun setScrollDuration(duration: Int) = apply { scrollDuration = duration }

    private var scrollDuration = 0

    fun setOnPageClickListener(listener: OnPageClickListener) = apply { clickListener = listener }

    fun create() = apply {
        val adapter = adapter ?: throw IllegalStateException("setAdapter first")
        adapter.onClick = { view, position -> clickListener?.onPageClick(view, position) }
        pager.adapter = adapter
    }

    fun refreshData(list: List<T>) {
        adapter?.items = list
        adapter?.notifyDataSetChanged()
        indicator?.setPageSize(list.size)
    }

    fun startLoop() {
        stopLoop()
        if (autoPlay && data.size > 1) postDelayed(next, interval)
    }

    fun stopLoop() {
        removeCallbacks(next)
    }

    private fun turn() {
        val size = data.size
        if (size < 2) return
        val target = pager.currentItem + 1
        // Looping here jumps back to the first page without animation, whereas BannerViewPager
        // scrolls on seamlessly.
        if (target < size) pager.currentItem = target else if (canLoop) pager.setCurrentItem(0, false) else return
        postDelayed(next, interval)
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    fun interface OnPageClickListener {
        fun onPageClick(clickedView: View, position: Int)
    }
}
