package com.talvario.gemini.types.utils;

/**
 * Class that represents whether the tag should be replaced.
 */
public enum TagReplacementState {
    /**
     * Declared in rising order, NO then SOON then NOW, so ordinal order follows it.
     */
    NO,
    SOON,
    NOW
}
