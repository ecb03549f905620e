/*
 * Stores String pairs through put and returns all entries as a raw Map.
 */
package com.talvario.mobilesdk.core.internal;

import java.util.Map;

public interface KeyValueStore {
    void put(String key, String value);
    Map getAll();
}
