/*
 * Gson reads either spelling: "road" or "ROAD" both yield ROAD.
 */
package com.talvario.gemini.data.model.response;

import com.google.gson.annotations.SerializedName;

public enum Camera {
    @SerializedName(value = "cabin", alternate = "CABIN")
    CABIN,
    @SerializedName(value = "road", alternate = "ROAD")
    ROAD;
}
