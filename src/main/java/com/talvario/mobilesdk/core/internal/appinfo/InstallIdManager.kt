/*
 * Supplies a device id and an install id, each read from SessionStorage and generated and saved on
 * first request, so later calls return the stored value. One mutex serializes every get-or-create
 * and the install id regeneration, so two concurrent first calls cannot each save a different id.
 */
package com.talvario.mobilesdk.core.internal.appinfo

import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager
import com.talvario.mobilesdk.core.internal.CoroutineDispatchers
import com.talvario.mobilesdk.core.internal.SessionIdSource
import com.talvario.mobilesdk.core.internal.SessionStorage
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

class InstallIdManager(
    private val dispatchers: CoroutineDispatchers,
    private val repository: SessionStorage,
    private val deviceIdFactory: SessionIdSource
) : AppInfoManager {

    // Guards reading and creating the stored ids.
    private val mutex = Mutex()

    /**
     * Called only while the mutex is held; Mutex is not reentrant, so this must not lock again.
     */
    private suspend fun generateAndSaveDeviceId(): String {
        val newId = deviceIdFactory.generateDeviceId()
        repository.saveDeviceId(newId)
        return newId
    }

    private suspend fun generateAndSaveInstallId(): String = withContext(dispatchers.ioDispatcher) {
        val newId = UUID.randomUUID().toString()
        repository.saveInstallId(newId)
        newId
    }

    override suspend fun deviceId(): String = withContext(dispatchers.ioDispatcher) {
        mutex.withLock {
            // The null check and the save happen under one lock, keeping get-or-create atomic.
            repository.getDeviceId() ?: generateAndSaveDeviceId()
        }
    }

    override suspend fun installId(): String = withContext(dispatchers.ioDispatcher) {
        mutex.withLock {
            repository.getInstallId() ?: generateAndSaveInstallId()
        }
    }

    /**
     * Lacks its own dispatcher switch; the helper moves the save onto the IO dispatcher.
     */
    override suspend fun regenerateInstallId() {
        mutex.withLock {
            generateAndSaveInstallId()
        }
    }
}
