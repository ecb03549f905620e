package com.talvario.gemini;

import observable.ObservableValue;

/**
 * Holds one ObservableValue; instances come only from of().
 */
public class CallbackHolder {
    public ObservableValue source;

    private CallbackHolder(ObservableValue storedCallback) {
        source = storedCallback;
    }

    public static CallbackHolder of(ObservableValue eventSubscriber) {
        return new CallbackHolder(eventSubscriber);
    }
}
