package entity

import com.qb.dj.module.base.BaseEntity

/**
 * One VIP product; a name containing "试用" marks a trial product.
 */
data class Product(
    val productId: String,
    val productSkuId: String,
    val productName: String,
    val sellPrice: String,
    val attributionList: ArrayList<Attribution>?,
    val payWayList: ArrayList<PayWay>
) : BaseEntity()
