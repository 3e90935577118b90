/*
 * Shows a bottom-anchored dialog that lists a book's chapters in pages of 30, with a horizontal
 * row of range titles above a ViewPager2 of chapter grids. onCreate inflates the binding and then
 * calls initView, which builds the titles and pages, links the header and pager so that selecting
 * one moves the other, and opens on the page that holds currentPlayPosition. A tap on a chapter
 * cell reaches onPlay as an absolute chapter index, which is the page index times 30 plus the
 * cell's position. Instances are normally built through create, which supplies the dialog theme.
 */
package com.qb.dj.module.play.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.model.BookChapterEntity
import app.model.BookEntity
import app.util2.onClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import com.qb.dj.databinding.DialogBookChapterBinding

class BookChapterDialog(
    mContext: Context,
    private val currentPlayPosition: Int,
    private val book: BookEntity,
    private val chapters: ArrayList<BookChapterEntity>,
    private val onPlay: (Dialog, Int) -> Unit,
    themeResId: Int
) : Dialog(mContext, themeResId) {
    var hostContext: Context = mContext
    private lateinit var binding: DialogBookChapterBinding
    private val titles = ArrayList<String>()
    private val chapterPages = ArrayList<ArrayList<BookChapterEntity>>()

    // Splits the chapters into pages of 30, each titled "start-end"
    fun buildChapterPages() {
        val startChapter = 1
        val chapterCount = 30
        // Example with 65 chapters: totalPage is 2 and remainder is 5, so there are 3 pages, and
        // the last one runs from 61 to 61-1+5=65 with the title "61-65". An empty list yields no
        // pages and no titles.
        val totalPage = chapters.size / chapterCount
        val remainder = chapters.size % chapterCount
        val totalPageCount = if (remainder == 0) totalPage else totalPage + 1
        for (i in 0 until totalPageCount) {
            val start = i * chapterCount + startChapter
            val end = if (remainder != 0 && i == totalPageCount - 1) {
                start - 1 + remainder
            } else {
                start - 1 + chapterCount
            }
            titles.add("$start-$end")
            val pageData = ArrayList<BookChapterEntity>()
            // start and end are 1-based chapter numbers, so the list index is j-1.
            for (j in start..end) {
                pageData.add(chapters[j - 1])
            }
            chapterPages.add(pageData)
        }
    }

    fun initView() {
        binding.imgCloseBtn.onClick { this.dismiss() }
        // This appends to titles and chapterPages without clearing them, so a second call would
        // duplicate every page and title.
        buildChapterPages()
        binding.rvHeader.layoutManager =
            LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)
        // The header starts empty and receives titles through setList below, after its listeners
        // are wired.
        val headerAdapter = BookChapterHeaderAdapter(ArrayList())
        binding.rvHeader.adapter = headerAdapter
        val pageAdapter = ViewPage2Adapter(chapterPages)
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = pageAdapter
        // Swiping the pager highlights the matching range title in the header.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                headerAdapter.setSelectedPosition(position)
            }
        })
        headerAdapter.setOnItemClickListener { _, _, position ->
            binding.viewPager.setCurrentItem(position, false)
        }
        headerAdapter.setList(titles)
        // The page is found by integer division; for example, position 47 opens page 1, titled
        // "31-60".
        binding.viewPager.setCurrentItem(currentPlayPosition / 30, false)
        // This is the absolute chapter index, and each page grid compares it with its own
        // page*30+cell to decide which cell to mark.
        pageAdapter.setSelectedPosition(currentPlayPosition)
        // The index handed to onPlay is already absolute, because ViewPage2Adapter adds the page
        // offset.
        pageAdapter.setItemClickListener { position ->
            onPlay.invoke(this, position)
        }
        binding.tvBookName.text = book.bookName
        // Only 0 counts as not completed; any other value shows the book as completed.
        if (book.isCompleted == 0) {
            binding.bookStatus.setCompleted(false)
        } else {
            binding.bookStatus.setCompleted(true)
        }
    }

    fun setCurrentPlayPosition(position: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero decor padding, together with MATCH_PARENT width and bottom gravity, makes the
        // dialog span the full screen width at the bottom.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        binding = DialogBookChapterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setDimAmount(0.5f)
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        // initView reads binding, so it must run after inflate and setContentView.
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Highlights the range title whose position equals selectedPosition, and shows every other
     * title in the normal color.
     */
    class BookChapterHeaderAdapter(
        data: ArrayList<String>
    ) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_dialog_book_chapter_header,
        data
    ) {
        private var selectedPosition = 0
        private var selectedColor = 0
        private var normalColor = 0

        /**
         * The colors are resolved here, where the adapter's context is available, and stay 0 until
         * the adapter is attached.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            selectedColor = context.resources.getColor(R.color.color_ff344c)
            normalColor = context.resources.getColor(R.color.color_161824)
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            tvTitle.text = item
            // getItemPosition looks the position up from the item; the range titles differ from
            // one another, so each title maps to its own row.
            if (selectedPosition == getItemPosition(item)) {
                tvTitle.setTextColor(selectedColor)
            } else {
                tvTitle.setTextColor(normalColor)
            }
        }

        /**
         * The early return skips a redraw, because notifyDataSetChanged rebinds every title.
         */
        fun setSelectedPosition(position: Int) {
            if (selectedPosition == position) {
                return
            }
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * Binds one page of chapters per pager item, and casts the item's root view to
     * BookChapterLayout.
     */
    class ViewPage2Adapter(
        data: ArrayList<ArrayList<BookChapterEntity>>
    ) : BaseQuickAdapter<ArrayList<BookChapterEntity>, BaseViewHolder>(
        R.layout.item_dialog_book_chapter_vp,
        data
    ) {
        private var onItemClickListener: ((Int) -> Unit)? = null
        /**
         * -1 means that no chapter is selected.
         */
        private var selectedPosition = -1

        override fun convert(holder: BaseViewHolder, item: ArrayList<BookChapterEntity>) {
            // The page index comes from looking up the item, and it feeds the absolute-index
            // arithmetic in the click handler and in the grid.
            val currentPage = getItemPosition(item)
            (holder.itemView as BookChapterLayout).setOnItemClickListener {
                // For example, cell 4 on page 2 reports chapter 64.
                onItemClickListener?.invoke(currentPage * 30 + it)
            }
            (holder.itemView as BookChapterLayout).setPageChapters(currentPage, item)
            (holder.itemView as BookChapterLayout).setSelectPosition(selectedPosition)
        }

        /**
         * This rebinds every page, so each grid gets the new selection and can clear or set its
         * mark.
         */
        fun setSelectedPosition(position: Int) {
            if (selectedPosition == position) {
                return
            }
            selectedPosition = position
            notifyDataSetChanged()
        }

        fun setItemClickListener(listener: (Int) -> Unit){
            onItemClickListener = listener
        }
    }

    companion object{

        /**
         * Builds the dialog with DialogWithAnimTheme; the caller still has to show it.
         */
        fun create(
            context: Context,
            currentPlayPosition: Int,
            book: BookEntity,
            chapters: ArrayList<BookChapterEntity>,
            onPlay: (Dialog, position: Int) -> Unit
        ): BookChapterDialog{
            return BookChapterDialog(
                context,
                currentPlayPosition,
                book,
                chapters,
                onPlay,
                R.style.DialogWithAnimTheme
            )
        }
    }
}
