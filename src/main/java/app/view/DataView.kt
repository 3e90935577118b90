package app.view

import com.qb.dj.module.base.BaseView
import entity.HistoryPageResult

interface DataView : BaseView {
    override fun showLoading()
    override fun hideLoading()
    override fun showError()
    fun showCount(data: Int?)
    /**
     * orderResult is never null here, unlike the nullable count in showCount.
     */
    fun showOrder(orderResult: HistoryPageResult)
    fun showStatus(status:Int)
}
