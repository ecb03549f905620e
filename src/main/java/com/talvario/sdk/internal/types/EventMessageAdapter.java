package com.talvario.sdk.internal.types;

/** Where an event message is sent: the server path it is posted to. */
public interface EventMessageAdapter {
    String getPath();
}
