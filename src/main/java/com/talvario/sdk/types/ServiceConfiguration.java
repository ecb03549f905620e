package com.talvario.sdk.types;

import android.content.ComponentName;

/**
 * What the host app hands to Sdk.init: its API key, the app server endpoint, the components the
 * SDK starts, and whether this is a release build.
 */
public abstract class ServiceConfiguration {

    public abstract String getCmtApiKey();

    public abstract String getEndpoint();

    public abstract ComponentName getTripRecordingService();

    public abstract ComponentName getAnomalyReceiver();

    public abstract boolean isReleaseMode();
}
