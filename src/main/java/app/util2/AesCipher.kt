/*
 * Encrypts and decrypts UTF-8 strings with AES. The key comes from CipherUtil each time it is
 * read, and BytesCodec turns ciphertext bytes into text and back.
 */
package app.util2

import com.qb.secret.CipherUtil
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    const val TRANSFORMATION = "AES/ECB/PKCS5Padding"
    val key: String
        get() = CipherUtil.getSignatureKey("YOUR_QB_APP_ID")

    /**
     * Any exception is caught and its stack trace printed, and an empty string is returned.
     */
    fun encrypt(input: String): String {
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
            val encrypt = cipher.doFinal(input.toByteArray(Charsets.UTF_8))
            return BytesCodec.encode(encrypt)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Unlike encrypt, this catches nothing, so exceptions reach the caller.
     */
    fun decrypt(input:String): String {
        val cipher = Cipher.getInstance("AES")
        val key = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
        cipher.init(Cipher.DECRYPT_MODE, key)
        val data=BytesCodec.decode(input)
        val decrypt = cipher.doFinal(data)
        return  String(decrypt, Charsets.UTF_8)
    }


}
