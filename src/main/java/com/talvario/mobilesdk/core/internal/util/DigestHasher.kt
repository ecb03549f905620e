/*
 * Hashes the UTF-8 bytes of a string with a new digest on each call and returns the result as
 * lowercase hex text.
 */
package com.talvario.mobilesdk.core.internal.util

import com.talvario.mobilesdk.core.internal.Encoder2
import com.talvario.mobilesdk.core.internal.MessageDigestFactory

internal class DigestHasher(private val crypto: MessageDigestFactory) : Encoder2 {

    private fun toHex(bytes: ByteArray): String {
        // Each byte becomes exactly two hex digits, so a byte of 10 gives "0a".
        return bytes.joinToString("") {
            "%02x".format(it)
        }
    }

    override fun encode(input: String): String {
        val digest = crypto.newDigest()

        val bytes = input.toByteArray()
        val hash = digest.digest(bytes)
        return hash.let(::toHex)
    }
}
