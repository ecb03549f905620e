/*
 * Reusable Room statement that deletes HeartbeatData rows whose id lies between two bound values,
 * both ends included.
 */
package app.sensing

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteIdRangeQuery(
    __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
    override fun createQuery(): String = "DELETE FROM HeartbeatData WHERE id BETWEEN ? AND ?"
}
