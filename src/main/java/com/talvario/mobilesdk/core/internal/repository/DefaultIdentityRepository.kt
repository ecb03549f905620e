/*
 * Implements SessionStorage by keeping the install id through InstallIdDao and the device id
 * through DeviceIdStore. Each value is wrapped in its entity on save and unwrapped on load.
 */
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

    override suspend fun saveInstallId(installId: String) {
        installIdDao.replaceInstallId(InstallIdEntity(installId = installId))
    }

    /**
     * Null when no device id entity is stored.
     */
    override suspend fun getDeviceId(): String? =
        deviceIdDao.loadDeviceId()?.deviceId

    /**
     * Null when no install id entity is stored.
     */
    override suspend fun getInstallId(): String? =
        installIdDao.getInstallId()?.installId

    override suspend fun saveDeviceId(deviceId: String) {
        deviceIdDao.saveDeviceId(DeviceIdEntity(deviceId = deviceId))
    }
}
