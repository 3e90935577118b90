/*
 * Supplies banner pages from preview entries. Every page uses the single item_theater_banner
 * layout whatever the view type, and bindData fills it with the entry's introduction and cover.
 */
package com.qb.dj.module.theater.adapter

import com.qb.dj.R
import com.qb.dj.databinding.ItemTheaterBannerBinding
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import app.book.entity.PreviewEntity
import app.util2.ImageLoader

class TheaterBannerAdapter: BaseBannerAdapter<PreviewEntity>() {
    override fun bindData(
        holder: BaseViewHolder<PreviewEntity>,
        data: PreviewEntity,
        position: Int,
        pageSize: Int
    ) {
        // The binding is rebuilt from the holder's existing item view on each bind instead of
        // inflating a new one.
        val binding = ItemTheaterBannerBinding.bind(holder.itemView)
        binding.tvIntroduce.text = data.introduce
        ImageLoader.load(data.coverUrl, binding.imgBanner, 5f)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_theater_banner
    }


}
