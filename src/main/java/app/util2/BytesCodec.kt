/*
 * Converts byte arrays to text and back with the same flags, so decode(encode(b)) returns b.
 */
package app.util2

import android.util.Base64

/**
 * The text form of the encrypted bodies: Base64 without line breaks.
 */
object BytesCodec {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
