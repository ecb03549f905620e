/*
 * Single no-argument reset operation with no result.
 */
package com.talvario.mobilesdk.core.internal;

public interface Resettable {
    void reset();
}
