package com.talvario.mobilesdk.core.internal.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.talvario.mobilesdk.core.internal.DeviceIdStore
import com.talvario.mobilesdk.core.internal.SessionTokenDao
import com.talvario.mobilesdk.core.internal.database.model.DeviceIdEntity
import com.talvario.mobilesdk.core.internal.database.model.InstallIdEntity
import com.talvario.mobilesdk.core.internal.database.model.SessionTokenEntity

@Database(
    entities = [
        SessionTokenEntity::class,
        DeviceIdEntity::class,
        InstallIdEntity::class,
    ],
    version = 1,
    exportSchema = true,
)
/**
 * Needed because SessionTokenEntity stores extraFields as a Map<String, String>.
 */
@TypeConverters(
    StringMapConverter::class,
)
/**
 * Changing any entity's columns requires raising the version and supplying a migration; the schema
 * is exported so those changes can be tracked.
 */
internal abstract class CoreDatabase : RoomDatabase() {
    abstract fun getSessionTokenDao(): SessionTokenDao

    abstract fun getInstallIdDao(): InstallIdDao

    abstract fun getDeviceIdDao(): DeviceIdStore

    companion object
}
