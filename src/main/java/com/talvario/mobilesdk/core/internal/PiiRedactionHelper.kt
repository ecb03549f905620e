/*
 * Each extension delegates to one StringCipher method; with HashingPiiRedacter, redactWithSuffix
 * keeps the last four characters and redactWithPrefix keeps the first four.
 */
package com.talvario.mobilesdk.core.internal

internal fun String.redactWithSuffix(piiRedacter: StringCipher): String {
    return piiRedacter.hash(this)
}

internal fun String.redactWithHashedPrefixOrInput(piiRedacter: StringCipher): String {
    return piiRedacter.mask(this)
}

internal fun String.redactWithHashedPrefix(piiRedacter: StringCipher): String {
    return piiRedacter.decrypt(this)
}

internal fun String.redactWithPrefix(piiRedacter: StringCipher): String {
    return piiRedacter.encrypt(this)
}
