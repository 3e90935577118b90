/*
 * Signs a request by hashing the UTF-8 bytes of the input with SHA-256 and writing each of the 32
 * digest bytes as two lowercase hex digits, which gives 64 characters.
 */
package app.util2

import java.security.MessageDigest

/**
 * The request signature: the hex SHA-256 digest of the string to sign.
 */
object SignUtil {
    fun sign(raw: String): String =
        MessageDigest.getInstance("SHA-256").digest(raw.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
