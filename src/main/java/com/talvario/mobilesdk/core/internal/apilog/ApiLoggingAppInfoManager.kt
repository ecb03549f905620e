/*
 * Wraps an AppInfoManager. deviceId and installId pass straight through, and only
 * regenerateInstallId is traced via traceSuspendCall with the given logger and no arguments.
 */
package com.talvario.mobilesdk.core.internal.apilog

import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager
import com.talvario.mobilesdk.core.internal.Logger
import com.talvario.mobilesdk.core.tminternal.apilog.traceSuspendCall

class ApiLoggingAppInfoManager(private val delegate: AppInfoManager, private val apiLogger: Logger): AppInfoManager {
    override suspend fun deviceId() = delegate.deviceId()
    override suspend fun installId() = delegate.installId()

    override suspend fun regenerateInstallId() {
        return traceSuspendCall(apiLogger, "regenerateInstallId") {
            delegate.regenerateInstallId()
        }
    }
}
