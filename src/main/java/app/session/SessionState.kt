/*
 * Holds process-wide session values, such as config, groups, user status and flags, in a
 * singleton, with some of them backed by KeyValueStore. The user entity and start time are loaded
 * lazily from the store, while the trial flag is read from the store on every access. The status
 * queries read userStatus only when isSkipChecks is false, so userStatus must be set before that
 * flag is cleared.
 */
package app.session

import android.os.SystemClock
import app.config.AppGroup
import app.config.AttributeEntity
import app.config.ConfigEntity
import app.util2.KeyValueStore
import com.qb.dj.module.home.model.bean.UserEntity

/**
 * 应用会话状态
 */
object SessionState {
    /** 应用配置 */
    var appConfig: ConfigEntity? = null

    /** 刚支付的价格，支付成功弹窗显示后清空 */
    var paidPrice: String = ""

    /** 客服邮箱 */
    var contactEmail: String = ""

    /** 分组实验配置 */
    var groups: AppGroup? = null

    /** 用户状态 */
    var userStatus: AttributeEntity? = null

    /** 用户数据，首次读取时从 KeyValueStore 加载 */
    var user: UserEntity? = null
        get() {
            // The "USER" entry is read only while nothing is cached; once a non-null entity is
            // held, the store is not consulted again.
            if (field == null) {
                field = KeyValueStore.getObject("USER", UserEntity::class.java)
            }
            return field
        }

    /** 用户令牌 */
    fun getUserToken(): String {
        user ?: return ""
        return user?.token ?: ""
    }

    /** 用户是否登录 */
    fun isLoggedIn(): Boolean {
        if (!isSkipChecks) {
            // 使用用户数据中的登录信息
            return requireUserStatus().login
        }
        return false
    }

    /** 是否为试用状态 */
    fun isTrial(): Boolean {
        if (!isSkipChecks) {
            // 使用用户数据中的试用信息
            return requireUserStatus().trial
        }
        return false
    }

    /** VIP 是否已校验 */
    fun isVipVerified(): Boolean {
        if (!isSkipChecks) {
            return requireUserStatus().vipChecked
        }
        return true
    }

    /** VIP 是否有效 */
    fun isVipActive(): Boolean {
        val user = user ?: return false
        // If checks are skipped, or the status has no vip, the result falls back to the user's
        // expiry flag.
        if (!isSkipChecks && requireUserStatus().vip) {
            return true
        }
        return !user.isExpired
    }

    /** 初始化是否完成 */
    var isReady = false

    /** 启动时间；写入时记录当前的 elapsedRealtime */
    var startTime: Long = 0
        get() {
            // Zero means the value is not loaded yet, so the persisted "START_TIME" is read.
            if (field == 0L) {
                field = KeyValueStore.getLong("START_TIME")
            }
            return field
        }
        set(value) {
            KeyValueStore.put("START_TIME", SystemClock.elapsedRealtime())
        }

    /**
     * This throws NullPointerException when userStatus has not been assigned.
     */
    fun requireUserStatus(): AttributeEntity = userStatus!!

    /** 是否已激活试用，读取时取持久化的值 */
    var isTrialStored: Boolean = false
        get() = KeyValueStore.getBoolean("HAS_TRIAL")
        set(value) {
            field = value
            KeyValueStore.put("HAS_TRIAL", value)
        }

    var isInProgress: Boolean = false

    /** 播放页到达锁定剧集时是否打开会员购买页 */
    var vipPayEnabled = true

    /** 是否跳过检查 */
    var isSkipChecks: Boolean = true
}
