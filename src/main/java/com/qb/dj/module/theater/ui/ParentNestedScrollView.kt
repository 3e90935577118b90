/*
 * Outer scroll view that shares vertical scrolling between a header and the current category
 * page's recycler, which it reaches through the TheaterCategoryLayout given to setLayout. When a
 * child scrolls up by touch, onNestedPreScroll collapses the header first. In this view's own
 * pre-scroll dispatch, upward drags pass to the child once this view is at its end, and downward
 * drags go to the child while it still has content above. Child flings are taken over and replayed
 * by an OverScroller in computeScroll, split in the same order, and the category layout is sized
 * to this view's height.
 */
package com.qb.dj.module.theater.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

class ParentNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0):NestedScrollView(context, attrs, defStyleAttr){

    /**
     * This supplies the recycler that scrolls are forwarded to; while it is null the child paths
     * do nothing.
     */
    private var layout : TheaterCategoryLayout ?= null
    /**
     * When this is set, upward nested scrolls collapse this header before the child scrolls.
     */
    private var headerLayout : ViewGroup ?= null

    private val currentChildView:View?
        get(){
            // This is read on each access, so switching category pages redirects scrolling to the
            // new grid.
            return this.layout?.getCurrentChildRecyclerView()
        }

    // Quintic ease-out interpolation for the fling
    private val scroller = OverScroller(context, Interpolator { input: Float ->
        val m = input - 1f
        m * m * m * m * m + 1f
    })
    /**
     * This holds the scroller position already applied, so each frame applies only the difference.
     */
    private var lastFlingY:Int = 0

    fun fling(velocityY: Float){
        lastFlingY = 0
        // The fling starts at 0 with unbounded limits, so currY is a running offset whose deltas
        // drive scrolling.
        scroller.fling(0, 0, 0, velocityY.toInt(), 0, 0, Int.MIN_VALUE, Int.MAX_VALUE)
        invalidate()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()){
            val y = scroller.currY
            // Example: currY 120 after a previous 80 gives a dy of 40 to distribute this frame.
            val dy = y - lastFlingY
            lastFlingY = y
            val childView = currentChildView
            // Downward content motion fills this view first and then the child; when neither can
            // move, the fling is aborted.
            if (dy > 0){
                if (canScrollVertically(1)){
                    scrollBy(0, dy)
                }else if (childView != null && childView.canScrollVertically(1)){
                    childView.scrollBy(0, dy)
                }else if (!scroller.isFinished){
                    scroller.abortAnimation()
                }
            }

            // Upward motion drains the child first, so its list returns to the top before the
            // header reappears.
            if (dy < 0){
                if (childView != null && childView.canScrollVertically(-1)){
                    childView.scrollBy(0, dy)
                }else if (canScrollVertically(-1)){
                    scrollBy(0, dy)
                }else if (!scroller.isFinished){
                    scroller.abortAnimation()
                }
            }
            // This requests another frame so computeScroll keeps running until the scroller
            // finishes.
            invalidate()
        }
        super.computeScroll()
    }

    /**
     * This reused buffer receives the ancestor's consumed values, so a dispatch allocates nothing.
     */
    private val nestedConsumed = IntArray(2)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        var result = false
        var innerConsumed = false
        // Only touch scrolls are redistributed; other types go straight to the ancestor dispatch.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (dy > 0 ) { //向上滑动
                var childView :View ?= null
                Log.e("jdoe", "up-->" + canScrollVertically(1) + " " + dy)
                // The child gets the drag only once this view cannot scroll further down.
                if (!canScrollVertically(1)){
                    childView = currentChildView
                }
                if (childView != null ) {
                    Log.e("jdoe", "up-->" + childView + " " + dy)
                    childView.scrollBy(0, dy)
                    if (consumed != null)
                        consumed[1] = dy
                    innerConsumed = true

                }

            }

            if (dy < 0){ //向下滑动
                val childView = currentChildView
                if (childView != null){
                    Log.e("jdoe", "down..... " + childView.canScrollVertically(-1) + " " + dy)
                    // Downward drags first scroll the child back toward its top; once it is there,
                    // the rest passes on.
                    if (childView.canScrollVertically(-1)) {
                        childView.scrollBy(0, dy)
                        if (consumed != null)
                            consumed[1] = dy
                        innerConsumed = true

                    }
                }
            }
        }

        //父类
        val superResult = super.dispatchNestedPreScroll(
            dx, dy-(consumed?.get(1)?:0), nestedConsumed, offsetInWindow, type)
        // The ancestor was offered dy minus the child's share, and its consumption is added here
        // so the caller sees the total.
        if (consumed != null) {
            consumed[1] += nestedConsumed[1]
        }
        if (dy > 0){
            if (consumed != null) {
                Log.e("jdoe", "up-->" + (innerConsumed || superResult) + " " + consumed[0] + " " +consumed[1])
            }
        }

        // The result is true when either the child or an ancestor consumed any part.
        result = innerConsumed || superResult
        return result
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        if (ev?.actionMasked == MotionEvent.ACTION_CANCEL){
            Log.e("asmith", "cancel")
        }

        // A new touch stops a running fling at once.
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN && !scroller.isFinished) {
            scroller.abortAnimation()
        }



        val result = super.dispatchTouchEvent(ev)

        Log.e("asmith", "dispatchTouchEvent-->$result")
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
       // This forces the category layout's height to equal this view's measured height.
       layout?.let {
           val params = it.layoutParams
           params.height = measuredHeight
           it.layoutParams = params
       }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (headerLayout == null) {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        } else {
            // Only upward scrolls (dy > 0) while scrollY is still below the header's height are
            // taken; everything else is left wholly to the child.
            val hiddenTop = dy > 0 && scrollY < headerLayout!!.measuredHeight
            if (hiddenTop) {
                // Only what this view really scrolled is consumed; the child keeps the rest.
                val before = scrollY
                scrollBy(0, dy)
                // Example: with 20 px of scroll range left and a dy of 50, consumed becomes 20 and
                // the child scrolls the other 30.
                consumed[1] = scrollY - before
            }
        }
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // Every child fling is replayed by this view's scroller, and returning true reports the
        // fling as consumed to the child.
        fling(velocityY)
        return true
    }

    fun setHeaderLayout(viewGroup: ViewGroup) {
        headerLayout = viewGroup
    }

    fun setLayout(l: TheaterCategoryLayout) {
        layout = l
    }

}
