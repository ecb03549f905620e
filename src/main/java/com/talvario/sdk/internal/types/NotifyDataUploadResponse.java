package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to notify_data_upload: how many uploads of the user it has.
 */
public class NotifyDataUploadResponse {
    @SerializedName("uploads_received")
    public int uploadsReceived;
}
