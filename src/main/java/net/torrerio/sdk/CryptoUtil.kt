package net.torrerio.sdk

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-CBC for bodies under the upload-encryption rule and the push upstream field: a random IV
 * followed by the cipher text. The key is the SHA-256 of the `torrerio.crypto.key` setting.
 */
object CryptoUtil {
    private fun key(): SecretKeySpec {
        val secret = System.getProperty("torrerio.crypto.key", "")
        return SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret.toByteArray()), "AES")
    }

    @JvmStatic
    fun encrypt(data: ByteArray): ByteArray {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key(), IvParameterSpec(iv))
        return iv + cipher.doFinal(data)
    }

    /** The plain bytes, or null when the data was not encrypted with this key. */
    @JvmStatic
    fun decrypt(data: ByteArray): ByteArray? = try {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key(), IvParameterSpec(data, 0, 16))
        cipher.doFinal(data, 16, data.size - 16)
    } catch (e: Exception) {
        null
    }
}
