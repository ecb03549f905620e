package com.talvario.sdk.util

import java.security.SecureRandom

object MathUtil
{
    // Shared random object, created lazily and reused whenever a random value is needed.
    val sRandom: SecureRandom by lazy { SecureRandom() }

    @JvmStatic
    val random : SecureRandom
        get() = sRandom

    /**
     * Return whether the doubles are both null or represent equal values.
     */
    @JvmStatic
    fun isDoubleEqual(d1: Double?, d2: Double?): Boolean {
        // Values compare by IEEE 754 rules: NaN never equals itself, and 0.0 equals -0.0.
        return if (d1 == null && d2 == null) {
            true
        } else d1 != null && d2 != null && d1 == d2
    }
}
