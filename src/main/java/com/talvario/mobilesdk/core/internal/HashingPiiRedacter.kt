/*
 * Redacts by truncation: encrypt keeps the first four characters and hash keeps the last four.
 * decrypt and mask return the first four characters of the SHA-256 based encoding, and pass empty
 * input through.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.internal.util.DigestHasher

internal object HashingPiiRedacter : StringCipher {
    private val hasher: Encoder2 = DigestHasher(Sha256DigestProvider())

    override fun encrypt(input: String) = input.take(4)

    override fun decrypt(input: String) = if (input.isEmpty()) input else hasher.encode(input).take(4)

    override fun hash(input: String) = input.takeLast(4)

    override fun mask(input: String) = if (input.isEmpty()) input else hasher.encode(input).take(4)
}
