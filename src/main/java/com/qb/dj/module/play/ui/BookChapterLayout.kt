/*
 * Lays out one page of chapters as a non-scrolling grid of square cells in 6 columns. Its adapter
 * marks the cell whose absolute index, page*30+cell, equals the selection: that cell gets a
 * looping "playing" animation and the highlight color. The host calls setPageChapters and then
 * setSelectPosition on each bind, and taps are forwarded as the in-page position through
 * onItemClickListener.
 */
package com.qb.dj.module.play.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.BookChapterEntity
import app.util.ScreenUtils
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import com.qb.dj.widget.GridSpacingItemDecoration

class BookChapterLayout : RecyclerView {
    private var onItemClickListener: ((Int) -> Unit)? = null

    // Both chain to the three-argument constructor, which alone runs initLayout.
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initLayout()
    }

    fun initLayout() {
        val context = this.context
        val columnCount = 6
        // The grid never scrolls itself, so a page of at most 30 cells (5 rows) is shown in full.
        this.layoutManager = object : GridLayoutManager(context, columnCount) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        this.setHasFixedSize(true)
        // With no item animator, rebinding after a selection change redraws the cells without
        // animating them.
        this.itemAnimator = null
        val horizontalDividerItemDecoration =
            resources.getDimension(R.dimen.dp_4).toInt()
        this.addItemDecoration(
            GridSpacingItemDecoration(
                columnCount,
                horizontalDividerItemDecoration,
                true
            )
        )

        // Six cells and five gaps fill the width left after dp_30. For example, with a 1080 px
        // screen, dp_30=90 and dp_4=12, each cell is (1080-90-60)/6=155 px.
        val wHeight =
            (ScreenUtils.screenWidth() - resources.getDimension(R.dimen.dp_30).toInt() - horizontalDividerItemDecoration * 5) / 6
        val adapter = BookChapterAdapter(wHeight, ArrayList())
        this.adapter = adapter
        // The position is relative to this page; the dialog's adapter adds the page offset.
        adapter.setOnItemClickListener { _, _, position ->
            onItemClickListener?.invoke(position)
        }
    }

    /**
     * The page must be set before the list, because convert uses currentPage to work out absolute
     * indices while the list is bound.
     */
    fun setPageChapters(currentPage: Int, data: ArrayList<BookChapterEntity>) {
        (adapter as BookChapterAdapter).setCurrentPage(currentPage)
        (adapter as BookChapterAdapter).setList(data)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.onItemClickListener = listener
    }

    fun setSelectPosition(position: Int) {
        (adapter as BookChapterAdapter).updateSelection(position)
    }

    fun setSelectedListener(listener: (Int) -> Boolean) {
    }

    class BookChapterAdapter(
        private val space: Int,
        data: ArrayList<BookChapterEntity>
    ) : BaseQuickAdapter<BookChapterEntity, BaseViewHolder>(
        R.layout.item_dialog_book_chapter_vp_child,
        data
    ) {
        private var onSelectedCallback: (() -> (Int))? = null
        /**
         * All three start at -1, meaning no selection and no page.
         */
        private var selectedPosition = -1
        private var selectedPage = -1
        private var currentPage = -1

        override fun convert(holder: BaseViewHolder, item: BookChapterEntity) {
            // Width and height both use space, so every cell is square.
            holder.itemView.layoutParams.width = space
            holder.itemView.layoutParams.height = space
            // chapterOrder is zero-based and is shown one-based.
            holder.setText(R.id.tvTitle, (item.chapterOrder + 1).toString())
            if (item.lock) {
                holder.setVisible(R.id.imgLock, true)
            } else {
                holder.setGone(R.id.imgLock, true)
            }
            val chapterNumber = getItemPosition(item)
            // For example, with currentPage 1, cell 16 matches selectedPosition 46.
            if (currentPage * 30 + chapterNumber == selectedPosition) {
                // Every bind of the selected cell builds a new looping Lottie view from
                // "playing.json".
                val mLottieView = LottieAnimationView(context)
                mLottieView.loop(true)
                mLottieView.setAnimation("playing.json")
                mLottieView.playAnimation()
                mLottieView.setLayoutParams(
                    FrameLayout.LayoutParams(
                        context.resources.getDimension(R.dimen.dp_11).toInt(),
                        context.resources.getDimension(R.dimen.dp_10).toInt()
                    )
                )
                // A rebound cell drops the animation it already shows before taking the new one.
                holder.getView<ViewGroup>(R.id.layoutLottieAnimation).removeAllViews()
                holder.getView<ViewGroup>(R.id.layoutLottieAnimation).addView(mLottieView)
                holder.setTextColorRes(R.id.tvTitle, R.color.color_ff344c)
            } else {
                // Cells are recycled, so unselected ones clear any animation left over from an
                // earlier bind.
                holder.getView<ViewGroup>(R.id.layoutLottieAnimation).removeAllViews()
                holder.setTextColorRes(R.id.tvTitle, R.color.color_161824)
            }
        }

        /**
         * A new position is accepted only when it falls on this grid's page, or when the previous
         * selection was on this page so that its mark can be cleared; otherwise the old value
         * stays and nothing is redrawn. For example, a grid for page 2 whose selection sits on
         * page 0 ignores a move to 40.
         */
        fun updateSelection(position: Int) {
            if (selectedPosition == position) {
                return
            }
            val currentPage = position / 30
            if (currentPage == this.currentPage) {
                selectedPosition = position
                selectedPage = currentPage
                notifyDataSetChanged()
                return
            }
            if (selectedPage == this.currentPage) {
                selectedPosition = position
                selectedPage = currentPage
                notifyDataSetChanged()
                return
            }
        }

        fun setCurrentPage(currentPage: Int) {
            this.currentPage = currentPage
        }
    }
}
