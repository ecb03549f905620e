/*
 * Implements AuthRepository by passing each call's string straight to ExportRequestApi:
 * refreshToken to cancelExport, login to requestExport and register to fetchExportStatus.
 */
package com.talvario.gemini.data.repository

import com.talvario.gemini.data.source.remote.ExportRequestApi

class CameraSettingsRepositoryImpl(
    private val cameraSettingsWebService: ExportRequestApi,
) : AuthRepository {
    override suspend fun refreshToken(value: String) =
        cameraSettingsWebService.cancelExport(value)

    override suspend fun login(value: String) =
        cameraSettingsWebService.requestExport(value)

    override suspend fun register(value: String) =
        cameraSettingsWebService.fetchExportStatus(value)
}
