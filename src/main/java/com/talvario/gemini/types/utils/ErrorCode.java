package com.talvario.gemini.types.utils;

/**
 * NOT_FOUND is the only code defined, so no other failure maps here.
 */
public enum ErrorCode {
    /**
     * Could not find resource.
     */
    NOT_FOUND
}
