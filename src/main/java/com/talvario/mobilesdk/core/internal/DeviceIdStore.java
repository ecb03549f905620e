/*
 * Suspend-style storage for a DeviceIdEntity: each method takes a Continuation and returns either
 * its result or the suspension marker.
 */
package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.database.model.DeviceIdEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DeviceIdStore {
    Object saveDeviceId(DeviceIdEntity idEntity, Continuation<? super Unit> continuation);

    Object loadDeviceId(Continuation<? super DeviceIdEntity> continuation);
}
