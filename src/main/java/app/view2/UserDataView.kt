package app.view2

import app.book.entity.TheaterEntity
import app.book.entity.TheaterRecordEntity
import com.qb.dj.module.base.BaseView
import com.qb.dj.module.home.model.bean.UserEntity

/** 个人页数据展示视图约束（渲染数据层共享的 User / TheaterRecord / Theater） */
interface UserDataView : BaseView {
    /** 展示用户信息 */
    fun showUser(entity: UserEntity?)

    /** 展示充值记录 */
    fun showPayInfo(record: TheaterRecordEntity?)

    /** 展示观看记录列表 */
    fun showDetail(spend: TheaterEntity)
}
