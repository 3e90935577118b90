package app.config

import com.qb.dj.module.base.BaseEntity

/**
 * All eight fields are required and non-null; none has a default value.
 */
data class AttributeEntity(
    val open: Boolean,//打开
    val timeout: Long,//超时
    val trial: Boolean,//试用
    val login: Boolean,//登录
    val hidden: Boolean,//隐藏
    val vip: Boolean,//vip
    val trialFunctionCount: Int,//功能
    val vipChecked: Boolean//是否选中vip
) : BaseEntity()
