// Stand-in for BannerViewPager (com.zhpan.bannerview), which is published on JitPack only and is
// not served here: a banner over ViewPager2 with its adapter, page clicks, an indicator, and
// auto-play that loops back to the first page.
package com.zhpan.bannerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Each item counts once, unlike the library's adapter, which reports a far larger count while
 * looping so pages can wrap.
 */
abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {
    internal var items: List<T> = emptyList()
    internal var onClick: ((android.view.View, Int) -> Unit)? = null

    protected abstract fun bindData(holder: BaseViewHolder<T>, data: T, position: Int, pageSize: Int)

    abstract fun getLayoutId(viewType: Int): Int

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        bindData(holder, items[position], position, items.size)
        holder.itemView.setOnClickListener { onClick?.invoke(it, holder.bindingAdapterPosition) }
    }
}
