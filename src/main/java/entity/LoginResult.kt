package entity

import com.qb.dj.module.base.BaseEntity

/**
 * A message for the user, with its second line.
 */
data class LoginResult(val message: String?, val subMessage: String?) : BaseEntity()
