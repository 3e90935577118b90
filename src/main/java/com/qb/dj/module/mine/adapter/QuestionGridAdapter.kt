/*
 * Shows a grid of menu items in which the tapped item becomes the only selected one, and paints
 * each row's background by its selection state. The click handler registered in init forwards to
 * selectItem. selectItem clears every flag, marks the tapped item, rebinds all rows through
 * convert, and then notifies the optional CustomItemClickListener. Selection is stored in the
 * MenuItem objects themselves, so any caller holding the same list sees the choice.
 */
package com.qb.dj.module.mine.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import com.qb.dj.module.mine.adapter.CustomItemClickListener
import app.util2.GradientHelper
import entity.MenuItem

class QuestionGridAdapter(layoutResId: Int, data: ArrayList<MenuItem>) :
    BaseQuickAdapter<MenuItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Optional. If it is null, selection still updates but nothing is notified.
     */
    private var customItemClickListener:CustomItemClickListener?=null

    init {
        setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MenuItem) {
        helper.setText(R.id.tvTitle, item.label)

        // Rows are recycled, so both branches must set a background. The two drawables differ only
        // in colour; the stroke width and corner values are the same.
        if(item.selected){
            val drawable = GradientHelper.getGradientDrawable(context, GradientHelper.Shape.RECTANGLE, context.resources.getColor(R.color.color_caeafe), context.resources.getColor(R.color.color_caeafe), 1f, 5f)
            helper.getView<View>(R.id.tvTitle).background = drawable
        }else{
            val drawable = GradientHelper.getGradientDrawable(context, GradientHelper.Shape.RECTANGLE, context.resources.getColor(R.color.color_f1f1f1), context.resources.getColor(R.color.color_f1f1f1), 1f, 5f)
            helper.getView<View>(R.id.tvTitle).background = drawable
        }
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectItem(view, position)
    }

    /**
     * Single selection: every item's flag is cleared before the tapped one is set.
     * notifyDataSetChanged rebinds all rows so convert repaints each background, and the listener
     * is called after the redraw is requested.
     */
    fun selectItem(view: View, position: Int){
        val entity = getItem(position)
        // Example: with items A, B and C, and B selected, tapping C clears B before setting C, so
        // only C stays true.
        for (item in data) {
            item.selected = false
        }

        entity.selected = true
        notifyDataSetChanged()

        // This runs after notifyDataSetChanged, so the listener already sees the new flags.
        customItemClickListener?.onItemSelected(this, view, position)
    }

    fun setCustomItemClickListener(customItemClickListener: CustomItemClickListener) {
        this.customItemClickListener = customItemClickListener
    }
}
