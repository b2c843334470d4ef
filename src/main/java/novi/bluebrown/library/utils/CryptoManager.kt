package novi.bluebrown.library.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts short secrets (the auto-login token) with AES-GCM under a key derived from a device
 * secret such as the device id. The result is Base64 text holding the IV and the ciphertext.
 */
class CryptoManager {

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_LENGTH = 12
        const val TAG_BITS = 128
    }

    private val random = SecureRandom()

    fun encrypt(plainText: String, secret: String): String? {
        return try {
            val iv = ByteArray(IV_LENGTH).also { random.nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, keyFor(secret), GCMParameterSpec(TAG_BITS, iv))
            val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null when the text was not made by encrypt with the same secret.
     */
    fun decrypt(encryptedText: String, secret: String): String? {
        return try {
            val data = Base64.decode(encryptedText, Base64.NO_WRAP)
            if (data.size <= IV_LENGTH) return null
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(
                Cipher.DECRYPT_MODE,
                keyFor(secret),
                GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH)
            )
            String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    private fun keyFor(secret: String): SecretKeySpec {
        val digest = MessageDigest.getInstance("SHA-256").digest(secret.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(digest, "AES")
    }
}
