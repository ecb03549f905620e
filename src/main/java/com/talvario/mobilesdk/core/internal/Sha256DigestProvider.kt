package com.talvario.mobilesdk.core.internal

import java.security.MessageDigest

class Sha256DigestProvider : MessageDigestFactory {
    private val digest: MessageDigest = MessageDigest.getInstance("SHA-256")

    /**
     * Returns a new MessageDigest instance on every call.
     */
    override fun newDigest(): MessageDigest {
        return MessageDigest.getInstance(digest.algorithm)
    }
}
