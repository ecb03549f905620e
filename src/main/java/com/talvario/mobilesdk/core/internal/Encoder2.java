/*
 * Single-method contract that maps one String to an encoded String.
 */
package com.talvario.mobilesdk.core.internal;

public interface Encoder2 {
    String encode(String value);
}
