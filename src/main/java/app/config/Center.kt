/*
 * Carries the two strings qq and qqKey as a BaseEntity data class.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

data class Center(val qq: String, val qqKey: String) : BaseEntity()
