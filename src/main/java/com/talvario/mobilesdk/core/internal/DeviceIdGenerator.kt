/*
 * Builds a device identifier from a value returned by the hashing object, the package name and a
 * fixed constant. The input string is concatenated, digested, and the first 16 digest bytes are
 * formatted as a UUID string.
 */
package com.talvario.mobilesdk.core.internal

import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

class DeviceIdGenerator(
    private val crypto: MessageDigestFactory,
    private val secureSettings: HashFunction,
    private val packageName: String
) : SessionIdSource {
    // Derives a stable upper-case UUID from the android id, the package name and a salt.
    override suspend fun generateDeviceId(): String {
        val input = secureSettings.hash(ANDROID_ID_STRING) + packageName + SECRET_KEY_FOR_DEVICE_ID_GENERATION
        val digest = crypto.newDigest()
        // The bytes come from the platform default charset, so the digest depends on that default
        // as well as on the string.
        val hashedInput = digest
            .digest(input.toByteArray(Charset.defaultCharset()))
        // The digest must be at least 16 bytes long. The first 8 bytes become the UUID's high half
        // and the next 8 its low half, and any further bytes are ignored.
        val bb = ByteBuffer.wrap(hashedInput)
        val high = bb.long
        val low = bb.long
        return UUID(high, low).toString().uppercase(Locale.US)
    }

    private companion object {
        const val ANDROID_ID_STRING = "android_id"
        const val SECRET_KEY_FOR_DEVICE_ID_GENERATION = "DEVICE_ID_SALT_PLACEHOLDER"
    }
}
