/*
 * Contract that returns one String token through getToken.
 */
package com.talvario.mobilesdk.core.internal;

public interface TokenSource {
    String getToken();
}
