/*
 * Decrypts Base64 text with an AES-GCM key held in the Android Keystore under a fixed alias.
 * decrypt decodes the Base64, decryptBytes splits off the IV and runs the cipher, and the
 * plaintext bytes are turned back into a String with the default charset.
 */
package com.talvario.mobilesdk.core.internal

import android.util.Base64
import java.nio.ByteBuffer
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

internal class KeystoreCipher : CryptoHelper {
    override fun decrypt(encrypted: String): String {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val decrypted = decryptBytes(bytes)
        return String(decrypted)
    }

    // Input layout: one byte IV length, the IV, then the ciphertext with its GCM tag.
    private fun decryptBytes(encryptedData: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val keyStore = KeyStore.getInstance("AndroidKeyStore") ?: throw Exception("Key store is null")
        // The AndroidKeyStore must be loaded before getKey can be called. Passing null means no
        // input stream is read.
        keyStore.load(null)
        val key = keyStore.getKey(KEYSTORE_ALIAS, null)
        val dataToDecrypt = encryptedData.copyOf()
        val buffer = ByteBuffer.wrap(dataToDecrypt)
        // The length prefix is a signed byte, so a prefix above 127 reads as negative and the
        // array allocation throws. A 12-byte IV is written as a single 12.
        val ivLength = buffer.get().toInt()
        val iv = ByteArray(ivLength)
        buffer.get(iv)
        val bytesToDecrypt = ByteArray(buffer.remaining())
        buffer.get(bytesToDecrypt)
        // GCMParameterSpec takes the tag length in bits, so 16 bytes become 128. doFinal throws if
        // the tag does not match the key and data.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH_BYTES * 8, iv))
        return cipher.doFinal(bytesToDecrypt)
    }
    companion object {
        private const val KEYSTORE_ALIAS = "CMT_USER_SECRET_KEY_ALIAS"
        private const val TAG_LENGTH_BYTES = 16
    }
}
