/*
 * Bundles the config parts into one object; groups and ad are nullable, so callers must check them
 * for null.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

data class ConfigEntity(
    val app: AppInfo,
    val attribute: AttributeEntity,
    val groups: AppGroup?,
    val center: Center,
    val category: ArrayList<Category>,
    val ad: AdConfig?
) : BaseEntity()
