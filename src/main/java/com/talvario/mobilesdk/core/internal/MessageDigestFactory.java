package com.talvario.mobilesdk.core.internal;

import java.security.MessageDigest;

/**
 * Supplies {@link MessageDigest} instances.
 */
public interface MessageDigestFactory {

    /**
     * MessageDigest instances keep state and are not thread-safe; do not share one across threads.
     */
    public MessageDigest newDigest();
}
