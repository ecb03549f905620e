/*
 * Product types a tag can have; UNKNOWN comes first, with ordinal 0.
 */
package com.talvario.gemini.types.utils;

public enum TagProductType {
    UNKNOWN,
    TAG_CLASSIC,
    TAG_SVR,
    TAG_LTE,
    DRIVESCAPE,
}
