package app.view2

import app.book.entity.ClassifyResultEntity
import com.qb.dj.module.base.BaseView

/** 分类列表加载视图约束 */
interface DataLoadView : BaseView {
    /** 显示加载中 */
    override fun showLoading()

    /** 隐藏加载中 */
    override fun hideLoading()

    /** 显示请求异常 */
    override fun showError()

    /** 渲染分类数据 */
    fun showListData(result: ClassifyResultEntity)

    /** 更新数量 */
    fun showCount(count: Int)
}
