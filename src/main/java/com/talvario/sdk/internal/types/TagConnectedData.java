package com.talvario.sdk.internal.types;

/**
 * A connection that reached CONNECTED, with the tag's status read on connecting.
 */
public class TagConnectedData {
    private final TagConnectData connectData;
    private final TagStatus tagStatus;

    public TagConnectedData(TagConnectData connectData, TagStatus tagStatus) {
        this.connectData = connectData;
        this.tagStatus = tagStatus;
    }

    public TagConnectData getConnectData() {
        return connectData;
    }

    public TagStatus getTagStatus() {
        return tagStatus;
    }
}
