/*
 * Each of the four getters returns a fixed legal-document address. A channel-specific path is
 * chosen when the UMENG_CHANNEL manifest meta-data, lowercased, contains "oppo". Otherwise,
 * including when the key is absent and getMetaData returns an empty string, the default path is
 * used. The channel is read from App.instance on every call and is never cached.
 */
package app.util2

import com.qb.dj.App

object PrivacyUrls {

    fun getServiceAgreementUrl(): String {
        // The outer test compares two identical literals and is true, so the channel check below
        // decides the result.
        return if ("com.vendor.akdj".contains(
                "com.vendor.akdj"
            )
        ) {
            // Lowercasing first makes the match case-insensitive, so channel values that differ
            // only in case all select the channel-specific path.
            val umCHANNEL = AppUtils.getMetaData(App.instance, "UMENG_CHANNEL").lowercase()
            if (umCHANNEL.contains("oppo")) {
                "https://www.vendor.example/protocol/akdj/oppo/privacy_zzfwgm.html"
            } else {
                "https://www.vendor.example/protocol/akdj/privacy_zzfwgm.html"
            }
        } else {
            "https://www.vendor.example/protocol/akdj/privacy_zzfwgm.html"
        }
    }

    fun getPrivacyPolicyUrl(): String {
        return if ("com.vendor.akdj".contains(
                "com.vendor.akdj"
            )
        ) {
            val umCHANNEL = AppUtils.getMetaData(App.instance, "UMENG_CHANNEL").lowercase()
            if (umCHANNEL.contains("oppo")) {
                "https://www.vendor.example/protocol/akdj/oppo/privacy.html"
            } else {
                "https://www.vendor.example/protocol/akdj/privacy.html"
            }
        } else {
            "https://www.vendor.example/protocol/akdj/privacy.html"
        }
    }

    fun getUserAgreementUrl(): String {
        return if ("com.vendor.akdj".contains(
                "com.vendor.akdj"
            )
        ) {
            val umCHANNEL = AppUtils.getMetaData(App.instance, "UMENG_CHANNEL").lowercase()
            if (umCHANNEL.contains("oppo")) {
                "https://www.vendor.example/protocol/akdj/oppo/user.html"
            } else {
                "https://www.vendor.example/protocol/akdj/user.html"
            }
        } else {
            "https://www.vendor.example/protocol/akdj/user.html"
        }
    }

    fun getServicePrivacyUrl(): String {
        return if ("com.vendor.akdj".contains(
                "com.vendor.akdj"
            )
        ) {
            val umCHANNEL = AppUtils.getMetaData(App.instance, "UMENG_CHANNEL").lowercase()
            if (umCHANNEL.contains("oppo")) {
                "https://www.vendor.example/protocol/akdj/oppo/service_privacy.html"
            } else {
                "https://www.vendor.example/protocol/akdj/service_privacy.html"
            }
        } else {
            "https://www.vendor.example/protocol/akdj/service_privacy.html"
        }
    }
}
