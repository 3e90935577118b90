package app.config

import com.qb.dj.module.base.BaseEntity

/**
 * App-level settings: whether the pay agreement starts checked, and the contact e-mail.
 */
data class AppInfo(val vipChecked: Boolean, val email: String) : BaseEntity()
