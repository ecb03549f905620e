package com.talvario.sdk.internal.types;

/**
 * Tells the server that trip data was uploaded; the request carries nothing but the session.
 */
public class NotifyDataUploadRequest {
}
