// Stand-in for Geetest OneLogin's extra view on its page (see OneLoginHelper).
package com.geetest.onelogin.config

import android.view.View

class AuthRegisterViewConfig private constructor(val view: View?, val rootViewId: Int) {
    class Builder {
        private var view: View? = null
        private var rootViewId = 0

        fun setView(view: View) = apply { this.view = view }

        fun setRootViewId(id: Int) = apply { rootViewId = id }

        fun build() = AuthRegisterViewConfig(view, rootViewId)
    }
}
