/*
 * Reserves space above rows that ViewHistoryAdapter marks as date boundaries and draws the
 * adapter's date string in that space. getItemOffsets pushes those rows down, and onDraw writes
 * text into the gap, so both rely on isDateBoundary. Any other adapter gets no headers.
 */
package com.qb.dj.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qb.dj.module.mine.adapter.ViewHistoryAdapter

/**
 * The watch history's date headers (今天, 昨天, 更早) above the first row of each day.
 */
class DateHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    /**
     * 36dp converted to pixels. For example, at density 2.0 the gap is 72 px.
     */
    private val headerHeight = (36 * density).toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#161824")
        textSize = 14 * context.resources.displayMetrics.scaledDensity
        isFakeBoldText = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? ViewHistoryAdapter ?: return
        val position = parent.getChildAdapterPosition(view)
        // Positions outside the data range, such as -1 for a row being removed, get no offset.
        if (position in 0 until adapter.data.size && adapter.isDateBoundary(position)) {
            outRect.top = headerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? ViewHistoryAdapter ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position !in 0 until adapter.data.size || !adapter.isDateBoundary(position)) continue
            // Centres the text in the gap. For example, with top 200, a gap of 72, ascent -30 and
            // descent 8, the midpoint is 164 and the baseline is 175.
            val baseline = child.top - headerHeight / 2f - (paint.ascent() + paint.descent()) / 2
            c.drawText(adapter.getDateStr(position), child.left + 16 * density, baseline, paint)
        }
    }
}
