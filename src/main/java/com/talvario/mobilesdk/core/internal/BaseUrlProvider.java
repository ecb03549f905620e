/*
 * Abstraction that returns a base URL string, with no parameters and no suspension.
 */
package com.talvario.mobilesdk.core.internal;

public interface BaseUrlProvider {

    public String getBaseUrl();
}
