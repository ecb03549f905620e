/*
 * Reads a named value from Android's secure settings through the given ContentResolver, and
 * exposes it through HashFunction's hash method.
 */
package com.talvario.mobilesdk.core.internal

import android.content.ContentResolver
import android.provider.Settings

class SecureSettingsReader(private val contentResolver: ContentResolver) : HashFunction {
    override fun hash(settingName: String): String {
        return Settings.Secure.getString(
            contentResolver,
            settingName,
        )
    }
}
