// Stand-in for Geetest OneLogin's page look (see OneLoginHelper): the settings are kept by name.
package com.geetest.onelogin.config

class OneLoginThemeConfig private constructor(val settings: Map<String, List<Any?>>) {
    class Builder {
        private val settings = LinkedHashMap<String, List<Any?>>()

        /**
         * Each setter here only records its arguments in settings under a fixed name, and a
         * repeated call replaces the earlier values; the OneLogin SDK's config keeps each value in
         * its own field, read back through getters.
         */
        private fun set(name: String, vararg values: Any?) = apply { settings[name] = values.toList() }

        fun setDialogTheme(dialog: Boolean, width: Int, height: Int, x: Int, y: Int, bottom: Boolean, webView: Boolean) =
            set("dialogTheme", dialog, width, height, x, y, bottom, webView)
        fun setAuthBGImgPath(path: String) = set("authBG", path)
        fun setSlogan(show: Boolean) = set("slogan", show)
        fun setStatusBar(color: Int, style: UserInterfaceStyle, light: Boolean) = set("statusBar", color, style, light)
        fun setAuthNavLayout(color: Int, height: Int, translucent: Boolean, hidden: Boolean) =
            set("authNavLayout", color, height, translucent, hidden)
        fun setAuthNavTextView(text: String, color: Int, size: Int, bold: Boolean, webText: String, webColor: Int, webSize: Int, webBold: Int) =
            set("authNavText", text, color, size, bold, webText, webColor, webSize, webBold)
        fun setAuthNavReturnImgView(image: String, width: Int, height: Int, hidden: Boolean, x: Int) =
            set("authNavReturn", image, width, height, hidden, x)
        fun setLogoImgView(image: String, width: Int, height: Int, hidden: Boolean, y: Int, bottom: Int, x: Int) =
            set("logo", image, width, height, hidden, y, bottom, x)
        fun setNumberView(color: Int, size: Int, y: Int, bottom: Int, x: Int) = set("number", color, size, y, bottom, x)
        fun setSwitchView(text: String, color: Int, size: Int, hidden: Boolean, y: Int, bottom: Int, x: Int) =
            set("switch", text, color, size, hidden, y, bottom, x)
        fun setLogBtnLayout(image: String, unchecked: String, width: Int, height: Int, y: Int, bottom: Int, x: Int) =
            set("logBtnLayout", image, unchecked, width, height, y, bottom, x)
        fun setLogBtnTextView(text: String, color: Int, size: Int) = set("logBtnText", text, color, size)
        fun setPrivacyUnCheckedToastText(show: Boolean, text: String) = set("privacyToast", show, text)
        fun setPrivacyCheckBox(unchecked: String, checked: String, isChecked: Boolean, width: Int, height: Int, y: Int, x: Int) =
            set("privacyCheckBox", unchecked, checked, isChecked, width, height, y, x)
        fun setPrivacyLayout(width: Int, y: Int, bottom: Int, x: Int, center: Boolean, gravity: Int) =
            set("privacyLayout", width, y, bottom, x, center, gravity)
        fun setPrivacyClauseView(base: Int, clause: Int, size: Int) = set("privacyClause", base, clause, size)
        fun setPrivacyTextView(a: String, b: String, c: String, d: String) = set("privacyText", a, b, c, d)
        fun setPrivacyClauseText(a: String, b: String, c: String, d: String, e: String, f: String) =
            set("privacyClauseText", a, b, c, d, e, f)

        fun build() = OneLoginThemeConfig(settings)
    }
}
