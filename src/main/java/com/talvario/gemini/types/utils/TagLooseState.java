package com.talvario.gemini.types.utils;

/**
 * Class that represents the status of the tag that
 * determines if it's properly affixed.
 */
public enum TagLooseState {
    /**
     * UNKNOWN is a third value, so checks cannot treat this as a boolean.
     */
    LOOSE,
    AFFIXED,
    UNKNOWN
}
