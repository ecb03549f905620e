package com.talvario.sdk.types;

/**
 * Outcome of sending a panic alert, as posted to the host app's event bus; its text is shown to
 * the user.
 */
public class PanicAlertStatus {

    public final String message;

    public PanicAlertStatus(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
