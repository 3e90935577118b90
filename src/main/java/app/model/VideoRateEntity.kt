/*
 * Immutable name and Float pair extending BaseEntity, compared by both fields.
 */
package app.model

import com.qb.dj.module.base.BaseEntity

data class VideoRateEntity(
    val name: String,
    val value: Float
) : BaseEntity()
