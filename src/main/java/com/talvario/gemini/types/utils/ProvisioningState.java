package com.talvario.gemini.types.utils;

/**
 * The provisioning state.
 */
public enum ProvisioningState {
    /** Provisioning has not completed. */
    INCOMPLETE,
    /** Provisioning failed. */
    FAIL,
    /** Provisioning succeeded. */
    SUCCESS
}
