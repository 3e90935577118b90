package entity

import com.qb.dj.module.base.BaseEntity

/**
 * A product's extra text by key: key2 is the button text, key3 the agreement suffix.
 */
data class Attribution(val key: String, val value: String) : BaseEntity()
