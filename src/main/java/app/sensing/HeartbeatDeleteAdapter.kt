/*
 * Room adapter that deletes one HeartbeatData row per entity by its id. The bind method fills the
 * single placeholder at index 1, since SQLite parameters count from one.
 */
package app.sensing

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

class HeartbeatDeleteAdapter(
    __db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<HeartbeatData>(__db) {
    override fun createQuery(): String = "DELETE FROM `HeartbeatData` WHERE `id` = ?"

    override fun bind(
        statement: SupportSQLiteStatement,
        entity: HeartbeatData,
    ) {
        statement.bindLong(1, entity.id)
    }
}
