/*
 * String contract with encrypt, decrypt, hash and mask, each mapping one String to another.
 */
package com.talvario.mobilesdk.core.internal;

public interface StringCipher {
    String encrypt(String plain);
    String decrypt(String cipher);
    String hash(String input);
    String mask(String input);
}
