package com.talvario.mobilesdk.core.internal

import java.security.MessageDigest

class Sha256DigestProvider : MessageDigestFactory {
    private val digest: MessageDigest = MessageDigest.getInstance("SHA-256")

    /**
     * Returns the same MessageDigest instance on every call, not a new one.
     */
    override fun newDigest(): MessageDigest {
        return digest
    }
}
