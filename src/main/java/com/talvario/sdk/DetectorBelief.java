package com.talvario.sdk;

/**
 * How sure the SDK is that a trip is starting when it launches its service: AM (a trip is
 * likely) or ND (not determined). The value travels as an int extra.
 */
enum DetectorBelief {
    ND(0),
    AM(1);

    private final int value;

    DetectorBelief(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
