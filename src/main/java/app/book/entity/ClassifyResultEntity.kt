/*
 * Holds one page of ClassifyEntity results together with its paging counts.
 */
package app.book.entity

import com.qb.dj.module.base.BaseEntity

data class ClassifyResultEntity(
    val list: ArrayList<ClassifyEntity>,
    val totalCount: Int,
    val pageSize: Int,
    val totalPage: Int,
    val currPage: Int,
) : BaseEntity()
