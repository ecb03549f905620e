package com.talvario.sdk.cms;

/**
 * Neither Google's nor Huawei's location service is on the device.
 */
public class CmsServiceNotAvailableException extends Exception {
    public CmsServiceNotAvailableException(String message) {
        super(message);
    }
}
