/*
 * Read-only data class describing a payment way tied to a productId, with every field a String.
 */
package entity

import com.qb.dj.module.base.BaseEntity

data class PayWay(
    val id: String,
    val name : String,
    val payWay : String,
    val sort : String,
    val productId : String
) : BaseEntity()
