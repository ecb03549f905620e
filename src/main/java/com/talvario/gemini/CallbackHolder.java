package com.talvario.gemini;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds one GoogleMap; instances come only from of().
 */
public class CallbackHolder {
    public GoogleMap source;

    private CallbackHolder(GoogleMap storedCallback) {
        source = storedCallback;
    }

    public static CallbackHolder of(GoogleMap eventSubscriber) {
        return new CallbackHolder(eventSubscriber);
    }
}
