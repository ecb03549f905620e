package com.talvario.sdk.types;

/**
 * The server accepted a PIN request; the PIN goes to the user, not into the response.
 */
public class RequestPinResponse extends AppServerResponse {
}
