// Stand-in for BannerViewPager (com.zhpan.bannerview), which is published on JitPack only and is
// not served here: a banner over ViewPager2 with its adapter, page clicks, an indicator, and
// auto-play that loops back to the first page.
package com.zhpan.bannerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

@Suppress("unused")
class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
