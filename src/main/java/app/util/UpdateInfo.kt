package app.util

import com.qb.dj.module.base.BaseEntity

/**
 * A dialog that the server asks the app to show: a new version, its notes and where to get it.
 */
data class UpdateInfo(
    val versionName: String?,
    val versionCode: Int,
    val content: String?,
    val url: String?,
    val force: Boolean
) : BaseEntity()
