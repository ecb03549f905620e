/*
 * Returns the string form of the JVM's default locale, such as en_US, as the id.
 */
package com.talvario.mobilesdk.core.internal

import java.util.Locale

class DefaultLocaleProvider : IdProvider {
    override fun getId(): String {
        return Locale.getDefault().toString()
    }
}
