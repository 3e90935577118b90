// Stand-in for Geetest OneLogin's status-bar style (see OneLoginHelper).
package com.geetest.onelogin.config

enum class UserInterfaceStyle { LIGHT, DARK }
