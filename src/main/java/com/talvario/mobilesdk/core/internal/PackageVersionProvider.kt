/*
 * Exposes the package's versionName through getBaseUrl, or an empty string when versionName is
 * null.
 */
package com.talvario.mobilesdk.core.internal

import android.content.pm.PackageInfo

class PackageVersionProvider(private val packageInfo: PackageInfo) : BaseUrlProvider {
    override fun getBaseUrl(): String {
        return packageInfo.versionName.orEmpty()
    }
}
