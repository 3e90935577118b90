/*
 * Carries a product, SKU and quantity for an order, with a nullable, reassignable payWayId.
 */
package entity

import com.qb.dj.module.base.BaseEntity

data class OrderReqEntity(
    val productId: String,
    val quantity : Int,
    val skuId : String,
    var payWayId: String?
) : BaseEntity()
