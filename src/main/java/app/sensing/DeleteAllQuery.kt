/*
 * Reusable Room statement that deletes every HeartbeatData row and binds no arguments.
 */
package app.sensing

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllQuery(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM HeartbeatData"
}
