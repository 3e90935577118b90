// Stand-in for Geetest OneLogin's result listener (see OneLoginHelper).
package com.geetest.onelogin.listener

import android.app.Activity
import org.json.JSONObject

abstract class AbstractOneLoginListener {
    abstract fun onResult(jsonObject: JSONObject)
    open fun onAuthActivityCreate(activity: Activity?) {}
    open fun onBackButtonClick() {}
    open fun onSwitchButtonClick() {}
    open fun onLoginButtonClick() {}
    open fun onPrivacyClick(name: String, url: String) {}
}
