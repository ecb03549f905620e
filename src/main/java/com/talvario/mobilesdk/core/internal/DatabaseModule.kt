/*
 * Dagger module that opens the core database file through buildEncryptedDatabase and exposes three
 * DAOs read from it.
 */
package com.talvario.mobilesdk.core.internal

import android.content.Context
import com.talvario.mobilesdk.core.internal.database.CoreDatabase
import com.talvario.mobilesdk.core.internal.database.InstallIdDao
import dagger.Module
import dagger.Provides

@Module
internal object DatabaseModule {
    @Provides
    fun provideDatabase(
        context: Context,
    ): CoreDatabase {
        // The passphrase is the UTF-8 bytes of a fixed string, handed on to the SQLCipher support
        // factory.
        val password = "DATABASE_PASSWORD_PLACEHOLDER".toByteArray(Charsets.UTF_8)
        return buildEncryptedDatabase(
            context = context,
            klass = CoreDatabase::class.java,
            name = "cmt_mobile_api_core.db",
            password = password,
        )
    }

    /**
     * Each provider below asks the injected CoreDatabase for one DAO.
     */
    @Provides
    fun provideConfigDao(database: CoreDatabase): DeviceIdStore = database.deviceIdDao()

    @Provides
    fun provideEventDao(database: CoreDatabase): InstallIdDao = database.installIdDao()

    @Provides
    fun provideSessionTokenDao(database: CoreDatabase): SessionTokenDao = database.sessionTokenDao()
}
