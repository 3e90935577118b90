/*
 * Holds a province and city pair as a BaseEntity data class.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

data class CityEntity(val province: String, val city: String) : BaseEntity()
