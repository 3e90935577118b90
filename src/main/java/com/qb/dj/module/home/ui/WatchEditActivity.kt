/*
 * Shows the dramas passed in the intent as a three-column grid where each one can be checked, and
 * sends the checked ones to a delete request. Each drama's checked flag is shared between this
 * screen and WatchEditAdapter, and the label and delete colour are recomputed from those flags. A
 * delete click collects the checked bookIds into selectedIds and calls CountPresenter.loadCount.
 * On success, showCount stores those ids in resultIntent and leaves through onBackPressed, which
 * adds the scroll position and always returns result code 2.
 */
package com.qb.dj.module.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.Drama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.ActivityWatchEditBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.home.adapter.WatchEditAdapter
import com.qb.dj.widget.GridSpacingItemDecoration
import app.view.CountView
import app.util.ScreenUtils
import app.util2.ToastUtils
import app.presenter.CountPresenter
import app.util2.AppUtils
import app.util2.RecyclerUtils
import app.util2.onClick

class WatchEditActivity : BaseActivity<ActivityWatchEditBinding, CountPresenter>(), CountView {
    /**
     * Rebuilt on every delete click and kept afterwards so showCount can hand the same ids back to
     * the caller.
     */
    val selectedIds: ArrayList<Int> = ArrayList<Int>()
    var dramas: ArrayList<Drama>? = null

    /**
     * Stays null unless showCount ran, so onBackPressed makes an empty one and the caller still
     * receives scrollY.
     */
    var resultIntent: Intent? = null
    var adapter: WatchEditAdapter? = null

    override fun getViewBinding(): ActivityWatchEditBinding {
        return ActivityWatchEditBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): CountPresenter {
        return CountPresenter()
    }

    /**
     * loadData must come before setupRecyclerView, because the adapter is built from dramas and is
     * skipped when dramas is null.
     */
    override fun onCreateFollow(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).fitsSystemWindows(true).autoDarkModeEnable(false).init()

        // Pushes the top bar down by the status bar height, since ImmersionBar above makes the
        // status bar transparent.
        val params = binding.topBar.getLayoutParams() as ViewGroup.MarginLayoutParams
        params.topMargin = AppUtils.getStatusBarHeight()
        loadData()
        setupRecyclerView()
        bindListeners()
    }

    override fun setWindowFlag() {
        super.setWindowFlag()
        // The same animation pair is applied again when leaving in onBackPressed.
        overridePendingTransition(R.anim.favorite_edit_in, R.anim.favorite_edit_out)
    }


    fun loadData() {
        dramas = intent.getSerializableExtra("list") as ArrayList<Drama>

        // A value of -1 means nothing is preselected; for example checked=2 marks the third drama,
        // and the delete text takes its active colour.
        val checkedPosition = intent.getIntExtra("checked", -1)
        if (dramas != null && checkedPosition != -1) {
            dramas!![checkedPosition]!!.checked = true
            binding.deleteTv.setTextColor(resources.getColor(R.color.color_ff344c))
        } else {
            binding.deleteTv.setTextColor(resources.getColor(R.color.color_80ff344c))
        }
    }

    fun setupRecyclerView() {
        if (dramas == null) return

        adapter = WatchEditAdapter(R.layout.item_watch_edit, dramas!!)
        // After toggling one item, all flags are recounted: with 5 dramas and 5 checked the label
        // flips to its deselect text, and with 0 checked the delete text takes its inactive
        // colour.
        adapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            this.adapter?.toggleChecked(position)
            var count = 0
            for (drama in dramas!!) {
                if (drama!!.checked) count++
            }
            if (count == dramas!!.size) {
                binding.selectAllTv.setText("全不选")
            } else {
                binding.selectAllTv.setText("全选")
            }
            if (count > 0) {
                binding.deleteTv.setTextColor(resources.getColor(R.color.color_ff344c))
            } else {
                binding.deleteTv.setTextColor(resources.getColor(R.color.color_80ff344c))
            }
        }

        binding.collectionRv.setAdapter(adapter)

        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 3)
        // The extra holds a position and a pixel offset, and when it is missing the grid opens at
        // the top.
        val positions = intent.getIntArrayExtra("scrollY")
        (layoutManager as GridLayoutManager).scrollToPositionWithOffset(
            (positions?.get(0) ?: 0),
            positions?.get(1) ?: 0
        )
        binding.collectionRv.setLayoutManager(layoutManager)
        binding.collectionRv.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                ScreenUtils.dimenToInt(resources.getDimension(R.dimen.dp_3)),
                true
            )
        )
        binding.collectionRv.setHasFixedSize(true)

        // A zero change duration keeps a toggled cell from cross-fading when the adapter refreshes
        // it.
        binding.collectionRv.getItemAnimator()?.setChangeDuration(0)
    }

    fun bindListeners() {
        binding.exitEditTv.onClick { onBackPressed() }

        binding.selectAllTv.onClick {
            if (dramas == null) return@onClick
            // The label's own text serves as the mode, so it must keep matching the strings
            // written here and in the item click handler.
            if (binding.selectAllTv.getText() == "全选") {
                for (drama in dramas!!) {
                    drama!!.checked = true
                }
                adapter?.notifyDataSetChanged()
                binding.selectAllTv.setText("全不选")
                binding.deleteTv.setTextColor(resources.getColor(R.color.color_ff344c))
            } else {
                for (drama in dramas!!) {
                    drama!!.checked = false
                }
                adapter?.notifyDataSetChanged()
                binding.selectAllTv.setText("全选")
                binding.deleteTv.setTextColor(resources.getColor(R.color.color_80ff344c))
            }
        }

        binding.deleteTv.onClick {
            // Clearing first keeps repeated delete clicks from adding the same bookId twice.
            selectedIds.clear()
            for (drama in dramas!!) {
                if (drama!!.checked) {
                    selectedIds.add(drama.bookId)
                }
            }
            if (selectedIds.size == 0) {
                ToastUtils.show("请选择剧集")
                return@onClick
            }
            // The request carries collect set to 0 and the whole list of checked bookIds, and its
            // result arrives in showCount.
            val params = ArrayMap<String, Any>()
            params.put("collect", 0)
            params.put("bookId", selectedIds)
            mPresenter.loadCount(params)
        }
    }


    override fun onBackPressed() {
        // Hand the current scroll position back to the caller
        val scrollY =
            RecyclerUtils.findFullyVisiblePosition(
                (binding.collectionRv.getLayoutManager() as GridLayoutManager),
                if (dramas != null) dramas!!.size else 0, binding.collectionRv
            )
        if (resultIntent == null) {
            resultIntent = Intent()
        }
        resultIntent!!.putExtra("scrollY", scrollY)
        // The code is 2 whether or not anything was deleted, and deleteIds is present only after a
        // successful showCount.
        this.setResult(2, resultIntent)
        super.onBackPressed()
        overridePendingTransition(R.anim.favorite_edit_in, R.anim.favorite_edit_out)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    /**
     * The count argument is ignored, and success alone triggers returning the deleted ids and
     * closing the screen.
     */
    override fun showCount(o: Int?) {
        val intent = Intent()
        intent.putExtra("deleteIds", selectedIds.toIntArray())
        this.resultIntent = intent
        onBackPressed()
    }
}
