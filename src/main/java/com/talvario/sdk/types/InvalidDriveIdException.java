package com.talvario.sdk.types;

/**
 * A drive id given to startTrip that cannot be used.
 */
public class InvalidDriveIdException extends Exception {
    public InvalidDriveIdException(String message) {
        super(message);
    }
}
