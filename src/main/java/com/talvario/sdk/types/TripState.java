package com.talvario.sdk.types;

/**
 * Where a recorded trip is: still recording, waiting to be uploaded, or uploaded and waiting for
 * the server's results.
 */
public enum TripState {
    RECORDING,
    WAITING_FOR_UPLOAD,
    WAITING_FOR_RESULTS
}
