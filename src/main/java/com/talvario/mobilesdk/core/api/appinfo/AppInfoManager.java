/*
 * Suspending API, called from Java with a Continuation, for reading install and device identifiers
 * and regenerating the install identifier.
 */
package com.talvario.mobilesdk.core.api.appinfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AppInfoManager {

    public Object installId(Continuation<? super String> continuation);

    public Object regenerateInstallId(Continuation<? super Unit> continuation);

    public Object deviceId(Continuation<? super String> continuation);
}
