/*
 * Two registration states only: authenticated or deregistered.
 */
package com.talvario.gemini;

public enum RegistrationState {
    AUTHENTICATED,
    DEREGISTERED
}
