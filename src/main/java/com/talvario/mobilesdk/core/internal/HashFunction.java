package com.talvario.mobilesdk.core.internal;

/** An abstracted hash function. */
public interface HashFunction {

    /** The hash value of the incoming value. */
    public String hash(String value);
}
