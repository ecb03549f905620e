/*
 * Contract for one String id, read through getId with no arguments.
 */
package com.talvario.mobilesdk.core.internal;

public interface IdProvider {
    String getId();
}
