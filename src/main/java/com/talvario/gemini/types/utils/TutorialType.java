package com.talvario.gemini.types.utils;

/**
 * Class that represents the type of tutorial that
 * should be shown to the user.
 */
public enum TutorialType {
    /**
     * NONE is the value meaning no tutorial, declared first with ordinal 0.
     */
    NONE,
    FEATURE,
    HBA
}
