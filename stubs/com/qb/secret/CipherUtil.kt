// Stand-in for the maker's key SDK, which no registry serves (its keys live in native code).
// The keys are derived from the app id that the caller passes; the backend stand-in uses the
// same derivation.
package com.qb.secret

import java.security.MessageDigest

object CipherUtil {
    private fun digest(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** Appended to the string that is signed. */
    @JvmStatic
    fun getMD5Key(appId: String): String = digest("sign:$appId").substring(0, 32)

    /** 16 characters, so that its UTF-8 bytes are an AES-128 key. */
    @JvmStatic
    fun getSignatureKey(appId: String): String = digest("aes:$appId").substring(0, 16)
}
