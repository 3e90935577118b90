// Stand-in for BannerViewPager (com.zhpan.bannerview), which is published on JitPack only and is
// not served here: a banner over ViewPager2 with its adapter, page clicks, an indicator, and
// auto-play that loops back to the first page.
package com.zhpan.indicator.base

interface IIndicator {
    fun setSlider(normalColor: Int, checkedColor: Int, width: Int)
    fun setPageSize(size: Int)
    fun onPageSelected(position: Int)
}
