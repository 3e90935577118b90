/*
 * DataView is a view contract that a presenter calls back with loading state, counts, paged
 * history, a status, chapter info and recommendations. Only showCount is required. The other
 * callbacks have empty defaults, so implementers override just what they use.
 */
package app.view

import com.qb.dj.module.base.BaseView
import app.config.PageEntity
import app.config.RecommendEntity
import app.model.BookChapterInfoEntity
import entity.DramaHistory

interface DataView : BaseView {
    override fun showLoading()
    override fun hideLoading()
    override fun showError()
    fun showCount(data: Int?)
    fun showOrder(orderResult: PageEntity<DramaHistory>) {}
    fun showStatus(status:Int) {}
    fun showChapter(data: BookChapterInfoEntity?) {}
    fun showRecommend(data: PageEntity<RecommendEntity>?) {}
    fun showCountError() {}
    fun onEmpty() {}
}
