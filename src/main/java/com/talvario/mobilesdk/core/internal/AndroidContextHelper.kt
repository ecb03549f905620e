/*
 * Thin wrappers that read the content resolver, the package name and this app's own package info
 * from a Context; the package info is requested with the GET_META_DATA flag so its metadata is
 * filled in.
 */
package com.talvario.mobilesdk.core.internal

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

internal object AndroidContextHelper {
    fun getContentResolver(context: Context): ContentResolver {
        return context.contentResolver
    }

    fun getPackageInfo(context: Context): PackageInfo {
        return context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_META_DATA,
        )
    }
    fun getPackageName(context: Context): String {
        return context.packageName
    }
}
