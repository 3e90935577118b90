/*
 * Holds one page of Drama items along with its paging counts.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

data class FavoriteEntity(
    val currPage: Int,
    val list: ArrayList<Drama>,
    val pageSize: Int,
    val totalCount: Int,
    val totalPage: Int,
) : BaseEntity()
