/*
 * Declares the Room database for the session token, device id and install id tables and exposes
 * one DAO per table, whose implementations Room generates.
 */
package com.talvario.mobilesdk.core.internal.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.talvario.mobilesdk.core.internal.DeviceIdStore
import com.talvario.mobilesdk.core.internal.JsonMapConverter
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
 * JsonMapConverter is needed because Room cannot store the Map-typed extraFields column of
 * SessionTokenEntity on its own.
 */
@TypeConverters(
    JsonMapConverter::class,
)
internal abstract class CoreDatabase : RoomDatabase() {
    abstract fun sessionTokenDao(): SessionTokenDao

    abstract fun installIdDao(): InstallIdDao

    abstract fun deviceIdDao(): DeviceIdStore

    companion object
}
