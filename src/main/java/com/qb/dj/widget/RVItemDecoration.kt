/*
 * Adds spacing to the right of every item in a plain LinearLayoutManager list, except the last
 * item. GridLayoutManager extends LinearLayoutManager but is excluded, as are all other managers,
 * which get no offset.
 */
package com.qb.dj.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RVItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 设置每个item之间的间隔
        val layoutManager = parent.layoutManager
        // This is the index of the last item. For 5 items it is 4, so positions 0 to 3 get spacing
        // and position 4 gets none.
        val itemCount = state.itemCount - 1

        // 获取当前item的位置
        val position = parent.getChildLayoutPosition(view)
        // An item with no layout position gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        if (layoutManager is LinearLayoutManager && layoutManager !is GridLayoutManager) {
            if (position == itemCount) {
                outRect.set(0, 0, 0, 0) // 最后一个item不需要间隔
            } else {
                outRect.set(0, 0, spacing, 0) // 其他item之间添加间隔
            }
        }
    }
}
