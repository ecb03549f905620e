package com.talvario.mobilesdk.core.internal.repository

import com.talvario.mobilesdk.core.internal.SessionStorage
import com.talvario.mobilesdk.core.internal.DeviceIdStore
import com.talvario.mobilesdk.core.internal.database.InstallIdDao
import com.talvario.mobilesdk.core.internal.database.model.DeviceIdEntity
import com.talvario.mobilesdk.core.internal.database.model.InstallIdEntity

internal class DefaultIdentityRepository(
    private val installIdDao: InstallIdDao,
    private val deviceIdDao: DeviceIdStore
) : SessionStorage {

    /**
     * The session id is stored as the install id, so getSessionId reads it back from the same
     * table.
     */
    override suspend fun saveSessionId(sessionId: String) {
        installIdDao.replaceInstallId(InstallIdEntity(installId = sessionId))
    }

    override suspend fun clearSession(): String? =
        deviceIdDao.loadDeviceId()?.deviceId

    override suspend fun getSessionId(): String? =
        installIdDao.getInstallId()?.installId

    /**
     * The refresh token goes into the device-id store; clearSession returns it from there.
     */
    override suspend fun saveRefreshToken(token: String) {
        deviceIdDao.saveDeviceId(DeviceIdEntity(deviceId = token))
    }
}
