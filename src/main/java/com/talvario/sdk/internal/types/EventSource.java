package com.talvario.sdk.internal.types;

import com.talvario.sdk.clog.JsonEntryEvent;

/**
 * Something a log line is about, written into the device log as a typed JSON event.
 */
public interface EventSource {
    JsonEntryEvent toJsonEntryEvent();
}
