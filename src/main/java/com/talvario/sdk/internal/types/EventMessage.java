package com.talvario.sdk.internal.types;

/** A numbered message of an event: its id, its place in the sequence, and whether it is the last. */
public interface EventMessage {
    String getId();

    boolean isLast();

    int getCounter();

    /** Tells where the message is sent. */
    EventMessageAdapter getAdapter();

    String toJson();
}
