package entity

import com.qb.dj.module.base.BaseEntity

/**
 * The product list, and whether this device came from an ad.
 */
data class TrialInfo(
    val list: ArrayList<Product>,
    val deviceAttribution: Boolean
) : BaseEntity()
