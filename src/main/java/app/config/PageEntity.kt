/*
 * Generic page wrapper that pairs paging counts with a list of T items.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

data class PageEntity<T>(
    val totalCount: Int,
    val pageSize: Int,
    val totalPage: Int,
    val currPage: Int,
    val list: ArrayList<T>
) : BaseEntity()
