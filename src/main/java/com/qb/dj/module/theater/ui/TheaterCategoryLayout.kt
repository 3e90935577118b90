/*
 * Builds a category area: a TabLayout strip above a ViewPager2 whose pages are ClassifyFragment
 * instances, one per Category. setCategories fills categories and tabNames and then calls
 * setupViewPager. That method runs once and wires up the pager adapter, the view pool taken from
 * MainViewModel and a TabLayoutMediator. Swiping is off, so pages change only through tab taps or
 * the advance callback handed to each page, which wraps from the last tab back to the first.
 * refreshCurrentPage and getCurrentChildRecyclerView reach into the current page by fragment tag
 * and by view tag.
 */
package com.qb.dj.module.theater.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.config.Category
import com.qb.dj.R
import com.qb.dj.module.theater.vm.MainViewModel

class TheaterCategoryLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var tabLayout : TabLayout
    private lateinit var viewPager : ViewPager2
    private var initialized = false

    /**
     * Scoped to the hosting activity, so the context must be an AppCompatActivity or the cast
     * throws. Each page is handed the one recycledViewPool held here.
     */
    private val viewModel : MainViewModel by lazy {
        return@lazy ViewModelProvider(context as AppCompatActivity)[MainViewModel::class.java]
    }
    var tabNames : ArrayList<String> = ArrayList()
    var categories : ArrayList<Category> = ArrayList()

    init {
        orientation = VERTICAL
        // Inflates the child layout into this view. rvCategory and vpContent must be in it, or
        // assigning null to the non-null properties fails.
        inflate(context, R.layout.layout_theater_category_sub, this)
        tabLayout = findViewById(R.id.rvCategory)
        viewPager = findViewById(R.id.vpContent)
    }

    fun setupViewPager(fragment: Fragment) {
        // Only the first call builds the strip and pager; later calls return at once.
        if (initialized) {
            return
        }
        initialized = true
        tabLayout.setTabList(tabNames)
        val pool = viewModel.recycledViewPool
        viewPager.adapter = ViewPagerAdapter(fragment, pool, categories, object : PageAdvanceListener{
            override fun advance() {
                // Wraps to the first page. With 3 tabs, item 2 gives 3, which is past the last
                // index 2, so the pager goes to 0. The page callback then smooth-scrolls the
                // matching tab to the centre.
                var newPosition = viewPager.currentItem + 1
                if (newPosition > tabNames.size - 1) {
                    newPosition = 0
                }
                viewPager.setCurrentItem(newPosition)
            }
        })
        // Keeps every other page alive next to the current one. With 5 tabs the limit is 4; with
        // one tab it is 1, since the pager takes no limit of 0.
        viewPager.offscreenPageLimit = (tabNames.size - 1).coerceAtLeast(1)
        // Swiping is disabled, so pages change only through tab taps or advance.
        viewPager.isUserInputEnabled = false
        val tabLayoutMediator = TabLayout.TabLayoutMediator(tabLayout, viewPager)
        // The pager adapter is set above, which attach requires.
        tabLayoutMediator.attach()
    }

    fun refreshCurrentPage(fg: Fragment, onRefresh: () -> Unit) {
        // getItemId is not overridden, so item ids equal positions and the current index gives the
        // tag. If no fragment is found, or it is not a ClassifyFragment, onRefresh is never
        // called.
        val currentItem = viewPager.currentItem
        // FragmentStateAdapter tags its fragments with "f" followed by the item id
        val fragment = fg.childFragmentManager.findFragmentByTag("f$currentItem")
        if (fragment is ClassifyFragment) {
            fragment.onRefresh(onRefresh)
        }
    }

    fun setCategories(fragment: Fragment, enitties: List<Category>) {
        categories.clear()
        categories.addAll(enitties)
        // tabNames follows the order of categories, so tab i names page i.
        categories.forEach {
            tabNames.add(it.name)
        }
        setupViewPager(fragment)
    }

    fun getCurrentChildRecyclerView() : View ?{
        // findViewWithTag returns null when no descendant carries the tag for the current page.
        val view = viewPager.findViewWithTag<View>("inner_${viewPager.currentItem}")
        Log.i("jsmith", "getCurrentChildRecyclerView ${view}")
        return view
    }

    class ViewPagerAdapter(
        fragment: Fragment,
        private val recyclerViewPool: RecyclerView.RecycledViewPool,
        private val list: ArrayList<Category>,
        private val listener: PageAdvanceListener
    ): FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            // Each page receives its index, its Category, the shared pool and the advance
            // listener.
            return ClassifyFragment.newInstance(position, list.get(position), recyclerViewPool, listener)
        }
        override fun getItemCount(): Int {
            return list.size
        }
    }

    /**
     * Lets a page ask the pager to move on; the implementation in setupViewPager wraps around
     * after the last page.
     */
    interface PageAdvanceListener {
        fun advance()
    }
}
