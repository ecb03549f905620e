/*
 * Builds a Room database whose connections go through SQLCipher, keyed with the given password
 * bytes.
 */
package com.talvario.mobilesdk.core.internal

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import net.sqlcipher.database.SupportFactory

internal fun <T : RoomDatabase> buildEncryptedDatabase(context: Context, klass: Class<T>, name: String, password: ByteArray, migrations: List<Migration> = emptyList()): T {
    // A version change with no matching migration recreates the database, losing its rows;
    // migrations default to none.
    return Room
        .databaseBuilder(context, klass, name)
        .openHelperFactory(SupportFactory(password))
        .fallbackToDestructiveMigration()
        .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
        .addMigrations(*migrations.toTypedArray())
        .build()
}
