/*
 * The nested PayData holds whether payment is needed, the pay-way code, and an untyped payload.
 */
package entity

import com.qb.dj.module.base.BaseEntity

/**
 * A created order; payData is the order string or JSON that the pay SDK takes.
 */
data class PayOrder(val payData: PayData) : BaseEntity() {
    data class PayData(
        val needPay: Boolean,
        val payWayCode: String,
        val payData: Any
    ) : BaseEntity()
}
