/*
 * Renders ranking rows: a row's rank is its index in the adapter data plus one, so list order is
 * ranking order. The first three ranks each get their own badge drawable, and play counts of 10000
 * or more are shortened into units of ten thousand with one decimal.
 */
package com.qb.dj.module.theater.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qb.dj.R
import app.book.entity.RankEntity
import app.util2.ImageLoader
import java.util.ArrayList
import kotlin.math.ceil

class RankingListAdapter(data: ArrayList<RankEntity>): BaseQuickAdapter<RankEntity, BaseViewHolder>(R.layout.item_ranking_list, data){
    override fun convert(holder: BaseViewHolder, item: RankEntity) {
        val rankIndex = getItemPosition(item) + 1
        val cover = item.coverUrl
        val playCount = item.playCount
        val title = item.bookName
        // A null category list gives an empty subtitle; otherwise the categories are joined with
        // spaces.
        val subTitle = item.categoryList?.joinToString(" ") ?: ""
        ImageLoader.load(cover, holder.getView<ImageView>(R.id.ivCover), 5f)
        when (rankIndex){
            1 -> holder.setImageResource(R.id.imgRanking, R.drawable.ic_ranking_list_1)
            2 -> holder.setImageResource(R.id.imgRanking, R.drawable.ic_ranking_list_2)
            3 -> holder.setImageResource(R.id.imgRanking, R.drawable.ic_ranking_list_3)
            else -> holder.setImageResource(R.id.imgRanking, R.drawable.ic_ranking_list_4)
        }
        holder.setText(R.id.tvRanking, rankIndex.toString())
        if (playCount >= 10000){
            // This rounds up to one decimal in units of ten thousand: 12345 gives ceil(12.345)=13,
            // then 1.3; exactly 10000 gives 1.0.
            holder.setText(R.id.tvPlayCount, (ceil(playCount / 1000.0) / 10.0).toString() + "万")
        }else{
            holder.setText(R.id.tvPlayCount, playCount.toString())
        }

        holder.setText(R.id.tvTitle, title)
        holder.setText(R.id.tvSubTitle, subTitle)

    }

}
