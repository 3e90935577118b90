/*
 * Pairs an integer id with a name, as a BaseEntity data class.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

data class Category(val id: Int, val name: String) : BaseEntity()
