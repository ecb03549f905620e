/*
 * Reads the phone's build facts from the platform's Build constants in field initialisers, and
 * asks the given provider for the two service version codes once, in the constructor.
 */
package com.talvario.sdk.tuple;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.cms.CmsProvider;

/**
 * The phone: maker, model, Android version, and the location services it has.
 */
public class DeviceTuple {
    @SerializedName("manufacturer")
    public final String manufacturer = Build.MANUFACTURER;
    @SerializedName("model")
    public final String model = Build.MODEL;
    @SerializedName("os_version")
    public final String osVersion = Build.VERSION.RELEASE;
    @SerializedName("sdk_int")
    public final int sdkInt = Build.VERSION.SDK_INT;
    /**
     * Integer rather than int, so a null from the provider passes through and the value can be
     * absent.
     */
    @SerializedName("gms_version_code")
    public final Integer gmsVersionCode;
    @SerializedName("hms_version_code")
    public final Integer hmsVersionCode;

    public DeviceTuple(CmsProvider cmsProvider) {
        gmsVersionCode = cmsProvider.getGmsVersionCode();
        hmsVersionCode = cmsProvider.getHmsVersionCode();
    }
}
