/*
 * Finds, within the shown children of a RecyclerView, the first one lying fully inside the padded
 * vertical bounds and reports its start offset. Alongside it, it reports the layout manager's
 * first completely visible adapter position.
 */
package app.util2

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

object RecyclerUtils {
    /**
     * 找到第一个完全显示在屏幕中的位置
     *
     * @param layoutManager manager
     * @param childCount    子view个数
     * @return [第一个完全显示在屏幕中的位置, 第一个完全可见子view的起始位置]
     */
    fun findFullyVisiblePosition(
        layoutManager: LinearLayoutManager,
        childCount: Int,
        recyclerView: RecyclerView
    ): IntArray? {
        val position = intArrayOf(0, 0)
        position[0] = layoutManager.findFirstCompletelyVisibleItemPosition()
        val helper: OrientationHelper =
            OrientationHelper.createOrientationHelper(layoutManager, OrientationHelper.VERTICAL)
        val rvStart: Int = helper.getStartAfterPadding()
        val rvEnd: Int = helper.getEndAfterPadding()
        // The loop walks children 0 up to childCount; with a count of zero it does not run, and
        // position[1] stays 0. For example, with bounds 0..1000, a child at -50..200 is skipped as
        // only partly visible, and a child at 200..500 yields 200.
        val next = if (childCount > 0) 1 else -1
        val end = childCount
        var i = 0
        while (i != end) {
            val child: View = recyclerView.getChildAt(i)
            val childStart: Int = helper.getDecoratedStart(child)
            val childEnd: Int = helper.getDecoratedEnd(child)
            if (childStart < rvEnd && childEnd > rvStart) {
                // The outer check keeps children that overlap the bounds at all, and this one
                // keeps only children fully inside them. Measurement is always vertical, whatever
                // the manager's orientation.
                if (childStart >= rvStart && childEnd <= rvEnd) {
                    position[1] = childStart
                    break
                }
            }
            i += next
        }
        return position
    }
}
