package com.talvario.sdk.internal.types;

import androidx.work.Operation;

import java.util.UUID;

/**
 * A WorkManager request that was enqueued: its id and the enqueue operation.
 */
public class EnqueuedWorkRequest {

    public final UUID id;
    public final Operation operation;

    public EnqueuedWorkRequest(UUID id, Operation operation) {
        this.id = id;
        this.operation = operation;
    }

    public UUID getId() {
        return id;
    }

    public Operation getOperation() {
        return operation;
    }

    @Override
    public String toString() {
        return "EnqueuedWorkRequest{id=" + id + "}";
    }
}
