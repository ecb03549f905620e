package com.talvario.mobilesdk.core.internal;

import com.talvario.mobilesdk.core.internal.database.model.DeviceIdEntity;

import kotlin.coroutines.Continuation;

/**
 * Stores and loads a single DeviceIdEntity, both as suspend-style calls.
 */
public interface DeviceIdStore {
    Object saveDeviceId(DeviceIdEntity idEntity, Continuation continuation);

    Object loadDeviceId(Continuation continuation);
}
