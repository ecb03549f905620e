/*
 * Suspend-style upload of one event, identified by driveId and id, carrying a server timestamp and
 * a string content map.
 */
package com.talvario.mobilesdk.core.internal;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EventUploader {
    public Object uploadEvent(
            String driveId,
            String id,
            long serverTimestamp,
            Map<String, String> content,
            Continuation<? super Unit> continuation
    );
}
