/*
 * Plain enum of three constants with no fields or behavior.
 */
package com.talvario.gemini.data.model.response;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
