/*
 * Holds nine string settings in one data class built on BaseEntity.
 */
package app.config

import com.qb.dj.module.base.BaseEntity

/**
 * As a data class, equality and copy cover all nine strings.
 */
data class AppGroup(
    val test_open_ad_0613: String,
    val test_vip_page_0613: String,
    val test_open_ad_0616: String,
    val test_banner_ad_0620: String,
    val test_suspend_ad_0620: String,
    val test_unlock_text_0703: String,
    val test_play_guide_0703: String,
    val test_pay_guide_292: String,
    val test_log_text_270: String
) : BaseEntity()
