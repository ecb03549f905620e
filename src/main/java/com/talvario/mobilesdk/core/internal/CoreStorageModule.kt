/*
 * Supplies the SDK's two private SharedPreferences files and assembles the session migration
 * component. The regular and persisted preference files are separate stores. Both are passed, with
 * the database's DAOs, the crypto helper and the dispatchers, into the migration wiring.
 */
package com.talvario.mobilesdk.core.internal

import android.content.Context
import android.content.SharedPreferences
import com.talvario.mobilesdk.core.internal.database.CoreDatabase
import com.talvario.mobilesdk.core.internal.session.migration.LegacySessionMigration
import com.talvario.mobilesdk.core.internal.session.migration.SessionMigrationRunner

internal object CoreStorageModule {
    private const val SHARED_PREFERENCES_NAME = "CMT_prefs"
    private const val PERSISTED_PREFERENCES_NAME = "cmt_sdk_persisted"

    fun getDriveWellPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The migration and the runner each get a sessionTokenDao from the same database. The caller
     * gets only the runner back, typed as Resettable.
     */
    fun createSessionMigrator(
        driveWellPreferences: SharedPreferences,
        driveWellPersistedPreferences: SharedPreferences,
        database: CoreDatabase,
        keyStoreHelper: CryptoHelper,
        dispatchers: CoroutineDispatchers,
    ): Resettable {
        // Only LegacySessionMigration is registered, built from the preferences, DAOs and crypto
        // helper the caller passed in.
        val migrations = listOf(
            LegacySessionMigration(
                deviceIdDao = database.deviceIdDao(),
                sessionTokenDao = database.sessionTokenDao(),
                driveWellPreferences = driveWellPreferences,
                driveWellPersistedPreferences = driveWellPersistedPreferences,
                keyStoreHelper = keyStoreHelper,
                dispatchers = dispatchers,
            ),
        )
        return SessionMigrationRunner(
            migrations = migrations,
            dao = database.sessionTokenDao(),
            dispatchers = dispatchers,
        )
    }

    fun getPersistedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PERSISTED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }
}
