package entity

import com.qb.dj.module.base.BaseEntity

/**
 * The mine page's item list; no field of it is read.
 */
class ResultData : BaseEntity()
