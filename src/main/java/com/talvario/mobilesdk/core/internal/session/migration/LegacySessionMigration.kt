/*
 * Moves a session kept in legacy SharedPreferences into the session token and device ID stores.
 * isConnected reads the session ID and user ID, each taken as a plain value or else decrypted from
 * a stored ciphertext, plus the short user ID and a device ID. When all three session values are
 * set, it writes a token and the device ID while blocking the caller. It then deletes the legacy
 * session keys and returns true. Any exception is logged and also clears those keys.
 */
package com.talvario.mobilesdk.core.internal.session.migration

import android.content.SharedPreferences
import androidx.core.content.edit
import com.talvario.mobilesdk.core.internal.ConnectivityChecker
import com.talvario.mobilesdk.core.internal.CoroutineDispatchers
import com.talvario.mobilesdk.core.internal.CryptoHelper
import com.talvario.mobilesdk.core.internal.DeviceIdStore
import com.talvario.mobilesdk.core.internal.SdkLogger
import com.talvario.mobilesdk.core.internal.SessionTokenDao
import com.talvario.mobilesdk.core.internal.database.model.DeviceIdEntity
import com.talvario.mobilesdk.core.internal.database.model.SessionTokenEntity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking

internal class LegacySessionMigration(
    private val sessionTokenDao: SessionTokenDao,
    private val deviceIdDao: DeviceIdStore,
    private val driveWellPreferences: SharedPreferences,
    private val driveWellPersistedPreferences: SharedPreferences,
    private val keyStoreHelper: CryptoHelper,
    private val dispatchers: CoroutineDispatchers
) : ConnectivityChecker {

    private val exceptionHandler = DriveWellExceptionHandler()
    override fun isConnected(): Boolean {
        try {
            val persistedSessionId = readSessionId()
            val persistedUserId = readUserId()
            val persistedShortUserId = driveWellPreferences.getLong(SHORT_USER_ID_KEY, 0L)
            // The persisted store wins unless its value is null or empty; for example, an empty
            // persisted string falls back to the main store's device_id, which may itself be null.
            val persistedDeviceId = driveWellPersistedPreferences.getString(DEVICE_ID_KEY, null).takeIf { !it.isNullOrEmpty() }
                ?: driveWellPreferences.getString(DEVICE_ID_KEY, null)

            // All three values must be set: session "s1" and user "u1" with short user ID 0 count
            // as invalid, so nothing is written or cleared and false is returned.
            val isSessionValid = persistedSessionId.isNotEmpty() && persistedUserId.isNotEmpty() && persistedShortUserId != 0L

            if (isSessionValid) {

                val sessionToken = SessionTokenEntity(
                    sessionId = persistedSessionId,
                    refreshToken = null,
                    userId = persistedUserId,
                    shortUserId = persistedShortUserId,
                    extraFields = emptyMap()
                )

                // Blocks the calling thread until both writes finish, so the legacy keys are
                // cleared only after the inserts; an exception thrown by a write is rethrown by
                // runBlocking and reaches the catch below.
                runBlocking(dispatchers.computationDispatcher + exceptionHandler) {
                    sessionTokenDao.insertSessionToken(sessionToken)

                    // The device ID is saved only when non-empty; without one, the token is still
                    // migrated.
                    persistedDeviceId?.takeIf { deviceId ->
                        deviceId.isNotEmpty()
                    }
                        ?.let { deviceId ->
                            deviceIdDao.saveDeviceId(
                                DeviceIdEntity(
                                    deviceId = deviceId
                                )
                            )
                        }

                }
                // device_id is not among the removed keys, so both device ID entries stay in the
                // preferences.
                clearLegacyPreferences()
                SdkLogger.debug("DriveWellSessionMigration", "Session migration success", emptyMap(), null)
                return true
            } else {
                SdkLogger.debug("DriveWellSessionMigration", "Skipping migration, invalid session", emptyMap(), null)
                return false
            }

        } catch (e: Exception) {
            SdkLogger.error("DriveWellSessionMigration", "Unexpected exception during migration", e = e)
            // After clearing, a later call reads empty IDs and returns false instead of failing on
            // the same data again.
            clearLegacyPreferences()
            return false
        }
    }

    // Prefers the plain value; falls back to decrypting the encrypted one.
    private fun readSessionId(): String {
        val sessionId = driveWellPreferences.getString(SESSION_ID_KEY, null)
        if (!sessionId.isNullOrEmpty()) {
            return sessionId
        }
        val encryptedSessionId = driveWellPreferences.getString(ENCRYPTED_SESSION_ID_KEY, null)
        // An empty string signals absence to the validity check; decrypt runs only for a non-empty
        // ciphertext, and a failure there propagates to the catch in isConnected.
        return if (encryptedSessionId.isNullOrEmpty()) "" else keyStoreHelper.decrypt(encryptedSessionId)
    }

    /**
     * Same plain-then-encrypted lookup as readSessionId, applied to the user ID.
     */
    private fun readUserId(): String {
        val userId = driveWellPreferences.getString(USER_ID_KEY, null)
        if (!userId.isNullOrEmpty()) {
            return userId
        }
        val encryptedUserId = driveWellPreferences.getString(ENCRYPTED_USER_ID_KEY, null)
        return if (encryptedUserId.isNullOrEmpty()) "" else keyStoreHelper.decrypt(encryptedUserId)
    }

    private fun clearLegacyPreferences() {
        // commit = true writes synchronously, so the keys are gone before isConnected returns.
        driveWellPreferences.edit(commit = true) {
            remove(SESSION_ID_KEY)
            remove(ENCRYPTED_SESSION_ID_KEY)
            remove(USER_ID_KEY)
            remove(ENCRYPTED_USER_ID_KEY)
            remove(SHORT_USER_ID_KEY)
        }
    }

    /**
     * Logs the exceptions it receives as warnings; a null message is logged as the text "null".
     */
    private class DriveWellExceptionHandler() : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            SdkLogger.warn(
                logSource = "DriveWellSessionMigration",
                message = exception.message.toString(),
                e = exception
            )
        }
    }

    companion object {
        private const val DEVICE_ID_KEY = "device_id"
        private const val SESSION_ID_KEY = "session_id"
        private const val ENCRYPTED_SESSION_ID_KEY = "encrypted_session_id"
        private const val USER_ID_KEY = "user_id"
        private const val ENCRYPTED_USER_ID_KEY = "encrypted_user_id"
        private const val SHORT_USER_ID_KEY = "short_user_id"
    }
}
