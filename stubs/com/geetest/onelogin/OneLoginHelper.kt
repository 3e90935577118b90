// Stand-in for Geetest OneLogin, the carriers' one-click sign-in service, which no registry
// serves and which needs a carrier network. The service is never available here: the
// pre-check fails, so the app falls back to its own phone login.
package com.geetest.onelogin

import android.content.Context
import com.geetest.onelogin.config.AuthRegisterViewConfig
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.geetest.onelogin.listener.AbstractOneLoginListener
import org.json.JSONObject

class OneLoginHelper private constructor() {
    private var listener: AbstractOneLoginListener? = null
    private val registerViews = HashMap<String, AuthRegisterViewConfig>()

    fun setLogEnable(enable: Boolean): OneLoginHelper = this

    fun init(context: Context, appId: String): OneLoginHelper = this

    fun register(appId: String?) {}

    /** The token pre-fetch never succeeds without a carrier network. */
    val isPreGetTokenResultValidate: Boolean
        get() = false

    /**
     * Always false here, while the OneLogin SDK reports whether the privacy box on its page is
     * ticked.
     */
    val isPrivacyChecked: Boolean
        get() = false

    /** Answers at once that the service is unavailable. */
    fun requestToken(config: OneLoginThemeConfig, listener: AbstractOneLoginListener) {
        this.listener = listener
        listener.onResult(JSONObject().put("status", 500).put("errorCode", "-20200").put("process_id", "").put("token", ""))
    }

    fun addOneLoginRegisterViewConfig(id: String, config: AuthRegisterViewConfig) {
        registerViews[id] = config
    }

    fun stopLoading() {}

    fun dismissAuthActivity() {}

    fun removeOneLoginListener() {
        listener = null
    }

    companion object {
        private val helper = OneLoginHelper()

        @JvmStatic
        fun with(): OneLoginHelper = helper
    }
}
