package com.talvario.gemini.types.utils;

/**
 * Class that represents the state of the in-app update.
 */
public enum InAppUpdateStatus {
    /**
     * Only two states, with no value for a check that is still pending.
     */
    AVAILABLE,
    NOT_AVAILABLE
}
