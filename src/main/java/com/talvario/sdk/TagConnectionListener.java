package com.talvario.sdk;

import com.talvario.sdk.internal.types.TagConnectData;
import com.talvario.sdk.internal.types.TagConnectImpactData;
import com.talvario.sdk.internal.types.TagConnectedData;

/**
 * What a TagConnectionManager reports of its connection. Called on the manager's threads.
 */
interface TagConnectionListener {
    /**
     * A status packet (0x07) the tag sent.
     */
    void onNotifyStatus(byte[] status);

    void onTagConnecting(TagConnectData connectData);

    void onTagConnected(TagConnectedData connectedData);

    /**
     * The start sequence and the first log pulls are done.
     */
    void onSetupCompleted(TagConnectData connectData);

    /**
     * The tag sent something while connected.
     */
    void onDataReceived();

    void onImpact(TagConnectImpactData connectImpactData);

    void onTagDisconnecting(TagConnectData connectData);

    void onTagDisconnected(TagConnectData connectData);
}
