/*
 * Callback contract that receives each LogData through onEvent and returns nothing.
 */
package com.talvario.mobilesdk.core.internal;

public interface EventListener {
    void onEvent(LogData logData);
}
