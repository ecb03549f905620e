/*
 * Reusable Room statement that deletes HeartbeatData rows whose time_unix_epoch lies between two
 * bound values, both ends included.
 */
package app.sensing

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteEpochRangeQuery(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM HeartbeatData WHERE time_unix_epoch BETWEEN ? AND ?"
}
