package com.qb.dj.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Example: spanCount 3, spacing 30. Columns get left/right 30/10, 20/20, 10/30, so every
        // item has 40 in total and the outer edges get the full 30.
        // An item being removed has no adapter position; its place in the layout stands in.
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }
            ?: parent.getChildLayoutPosition(view) // item position
        var column = position % spanCount // item column

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // Without edges, the same numbers give 0/20, 10/10, 20/0. Only rows after the first
            // get top spacing.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }

}
