/*
 * Holds mutable preview and rank lists as one BaseEntity data class.
 */
package app.book.entity

import com.qb.dj.module.base.BaseEntity

data class TheaterEntity(
    val previewList: ArrayList<PreviewEntity>,
    val rankList: ArrayList<RankEntity>
) : BaseEntity()
