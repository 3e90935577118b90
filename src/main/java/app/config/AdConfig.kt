package app.config

import com.qb.dj.module.base.BaseEntity

/**
 * Ad settings: how many episodes before a locked one the reward ad is preloaded.
 */
data class AdConfig(val preloadDistance: Int) : BaseEntity()
