/*
 * Stateless SessionTokenOutcome; its constructor is private, so use the shared instance.
 */
package com.talvario.mobilesdk.core.internal;

public final class DefaultState extends SessionTokenOutcome {
    public static final DefaultState instance = new DefaultState();
    private DefaultState() {
        super();
    }
}
