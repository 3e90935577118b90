/*
 * Shows a horizontal strip of text tabs as a RecyclerView and ties it to a ViewPager2. A tap goes
 * from TabLayoutAdapter's click listener to selectionListener, which TabLayoutMediator sets so
 * that the pager jumps to that page. The pager's page callback then calls selectTab, which moves
 * the check to the new tab. Page changes made in code reach the strip the same way but also
 * smooth-scroll the chosen tab to the centre. The pager must have an adapter before attach is
 * called, and each mediator may be attached only once.
 */
package com.qb.dj.module.theater.ui

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.CheckedTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R

class TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Tab titles, handed to the adapter when it is built.
     */
    private val tabList = ArrayList<String>()

    /**
     * Set by TabLayoutMediator.attach; until then, taps on tabs are dropped.
     */
    private var selectionListener: ((Int) -> Unit)? = null

    init {
        // Horizontal layout whose smoothScrollToPosition centres the target tab instead of only
        // bringing it into view.
        layoutManager = object : CenterLayoutManager(context, HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false;
            }
        }
        adapter = TabLayoutAdapter(tabList) { position ->
            selectionListener?.invoke(position)
        }
    }

    /**
     * Appends to the titles already held rather than replacing them, then rebinds every row.
     */
    fun setTabList(list: ArrayList<String>) {
        tabList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Moving the check always happens; scrolling happens only when smoothScroll is true, which the
     * mediator passes for page changes that did not come from a tap.
     */
    fun selectTab(position: Int, smoothScroll: Boolean) {
        (adapter as TabLayoutAdapter).setSelectedPosition(position)
        if (smoothScroll) {
            smoothScrollToPosition(position)
        }
    }

    open class CenterLayoutManager : LinearLayoutManager {
        constructor(context: Context) : super(context) {}
        constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}

        /**
         * Ignores state and starts a CenterSmoothScroller, so every smoothScrollToPosition on this
         * list ends with the target centred; recyclerView must not be null.
         */
        override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
            val smoothScroller = CenterSmoothScroller(recyclerView!!.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        // Scrolls the target item to the middle of the list
        class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
            /**
             * Returns the distance between the box centre and the view centre and ignores
             * snapPreference. With a box of 0..1000 and a view at 100..200, the result is 500 -
             * 150 = 350, a shift that puts the view's centre at 500.
             */
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int): Int {
                return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart)
            }

            /**
             * Gives 100 ms per inch of travel, so at 400 dpi each pixel takes 0.25 ms.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    class TabLayoutAdapter(
        data: ArrayList<String>,
        private val onSelectedListener: (Int)->Unit)
        : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.layout_theater_category_tab_item, data) {

        /**
         * Starts at 0, so the first tab is checked until another selection arrives.
         */
        private var selectedPosition: Int = 0

        var selectionPending = false

        /**
         * Returns early on the same value and so skips a full rebind. A new value rebinds all
         * rows, so both the old and the new tab redraw.
         */
        fun setSelectedPosition(value: Int) {
            if (selectedPosition == value) {
                return
            }
            selectedPosition = value;
            notifyDataSetChanged()
        }

        init {
            // A tap on the checked tab does nothing. Other taps only notify the listener; the
            // check moves later, when the pager reports the page back through selectTab.
            setOnItemClickListener { _, _, position ->
                if (selectedPosition == position) {
                    return@setOnItemClickListener
                }
                onSelectedListener(position)
            }
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            // Finds the row's index from the item, then checks the text view when that index
            // equals selectedPosition.
            val position = getItemPosition(item)
            val tvTitle = holder.getView<CheckedTextView>(R.id.tvTitle)
            tvTitle.isChecked = selectedPosition == position
            tvTitle.text = item
        }
    }

    class TabLayoutMediator(
        private val tabLayout: TabLayout,
        private val viewPager: ViewPager2) {

        private var adapter: RecyclerView.Adapter<*>? = null
        private var attached = false
        private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
        private var onTabSelectionListener: ((Int)->Unit)? = null

        /**
         * Throws IllegalStateException on a second call or when the pager has no adapter yet. It
         * registers the page callback, hands the tab listener to the strip, then syncs the strip
         * to the pager's current item without scrolling.
         */
        public fun attach() {
            if (attached) {
                throw IllegalStateException("TabLayoutMediator is already attached")
            }
            adapter = viewPager.adapter
            checkNotNull(adapter) { "TabLayoutMediator attached before ViewPager2 has an adapter" }
            attached = true

            // Add our custom OnPageChangeCallback to the ViewPager
            onPageChangeCallback = ViewPagerOnPageChangeCallback()
            viewPager.registerOnPageChangeCallback(onPageChangeCallback as ViewPager2.OnPageChangeCallback)

            // Add our selected tab listener
            onTabSelectionListener = ViewPagerOnTabSelectionListener()
            tabLayout.selectionListener = onTabSelectionListener
            tabLayout.selectTab(viewPager.currentItem, false)
        }

        private inner class ViewPagerOnTabSelectionListener : (Int) -> Unit {
            override fun invoke(tab: Int) {
                // Posted to the pager's queue. The flag tells the next onPageSelected that this
                // change came from a tap, so the tab gets checked without a smooth scroll.
                // requestTransform reapplies the page transformer after the instant jump.
                viewPager.post {
                    suppressOnPageChangeCallbackExecution = true
                    viewPager.setCurrentItem(tab, false)
                    viewPager.requestTransform()
                }
            }
        }

        /**
         * Set just before a tap-driven setCurrentItem and cleared by the following onPageSelected.
         */
        private var suppressOnPageChangeCallbackExecution = false

        private inner class ViewPagerOnPageChangeCallback : ViewPager2.OnPageChangeCallback() {
            /**
             * Changes from other sources, such as advance, smooth-scroll the tab to the centre.
             * Tap-driven changes reset the flag and only move the check.
             */
            override fun onPageSelected(position: Int) {
                if (suppressOnPageChangeCallbackExecution == false) {
                    tabLayout.selectTab(position, true)
                } else {
                    suppressOnPageChangeCallbackExecution = false
                    tabLayout.selectTab(position, false)
                }
            }
        }
    }
}
