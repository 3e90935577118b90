// Stand-in for BannerViewPager (com.zhpan.bannerview), which is published on JitPack only and is
// not served here: a banner over ViewPager2 with its adapter, page clicks, an indicator, and
// auto-play that loops back to the first page.
package com.zhpan.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zhpan.indicator.base.IIndicator

/** One dot a page, the current one in the checked colour. */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), IIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var normalColor = 0x80FFFFFF.toInt()
    private var checkedColor = 0xFFFFFFFF.toInt()
    private var dot = 10
    private var size = 0
    private var current = 0

    override fun setSlider(normalColor: Int, checkedColor: Int, width: Int) {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
        if (width > 0) dot = width
        invalidate()
    }

    override fun setPageSize(size: Int) {
        this.size = size
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until size) {
            paint.color = if (i == current) checkedColor else normalColor
            canvas.drawCircle(dot / 2f + i * dot * 2f, height / 2f, dot / 2f, paint)
        }
    }
}
