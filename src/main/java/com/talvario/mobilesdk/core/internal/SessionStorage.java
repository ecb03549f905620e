/*
 * Suspending store for the install and device identifiers, with a matching save and get pair for
 * each.
 */
package com.talvario.mobilesdk.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SessionStorage {
    public Object saveInstallId(String installId, Continuation<? super Unit> continuation);

    public Object getInstallId(Continuation<? super String> continuation);

    public Object getDeviceId(Continuation<? super String> continuation);

    public Object saveDeviceId(String deviceId, Continuation<? super Unit> continuation);
}
