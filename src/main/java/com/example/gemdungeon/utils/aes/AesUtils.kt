/*
 * Encrypts a UTF-8 string with AES in CBC mode under the fixed KEY and a caller-given IV,
 * returning single-line Base64; decrypting needs the same key and IV.
 */
package com.example.gemdungeon.utils.aes

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding with a key shared with the backend; the result is Base64 without line wraps.
 */
object AesUtils {
    // Placeholder key and IV (16 ASCII chars each), the same as the backend's.
    private const val KEY = "PlaceholderKey16"
    /**
     * Public so callers can pass it as the iv argument.
     */
    const val VIPARA = "PlaceholderIv016"

    /**
     * Both KEY and iv must encode to 16 bytes: KEY's length selects AES-128, and any other IV
     * length makes init throw. A new Cipher is made on each call, so no state is shared between
     * calls.
     */
    fun aesEncrypt(content: String, iv: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
        )
        // NO_WRAP omits the line breaks that Base64.DEFAULT inserts every 76 characters.
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
