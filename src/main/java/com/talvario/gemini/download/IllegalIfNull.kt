package com.talvario.gemini.download

/**
 * Returns the receiver as a non-null T, or throws IllegalStateException with ifNullMessage.
 */
fun <T> T?.illegalIfNull(ifNullMessage: String = "Illegal null value"): T = illegalIfNull(this, ifNullMessage)
