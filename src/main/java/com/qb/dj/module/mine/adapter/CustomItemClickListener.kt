/*
 * Single-method callback, usable as a Kotlin lambda, that reports a selected adapter position.
 */
package com.qb.dj.module.mine.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface CustomItemClickListener {
    fun onItemSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
