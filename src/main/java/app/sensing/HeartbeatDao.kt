/*
 * Room data access interface for the HeartbeatData table. Its overridden members give
 * HeartbeatUploader3 id bounds, ordered reads by id range and deletes by id range. The remaining
 * members handle bulk fetch, insert and delete.
 */
package app.sensing

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

@Dao
internal interface HeartbeatDao : HeartbeatUploader3 {
    @Delete
    suspend fun deleteHeartbeats(heartbeats: List<HeartbeatData>)

    /**
     * With the replace strategy, a heartbeat whose key already exists overwrites the stored row
     * instead of failing. This method is not suspend, so it blocks its caller.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg heartbeats: HeartbeatData)

    @Query("DELETE FROM HeartbeatData")
    suspend fun deleteAll()

    @Query("SELECT * FROM HeartbeatData")
    suspend fun fetchHeartbeats(): List<HeartbeatData>

    /**
     * BETWEEN includes both ends: from 5 until 7 returns ids 5, 6 and 7 in ascending order.
     */
    @Query("SELECT * FROM HeartbeatData WHERE id BETWEEN :from AND :until ORDER BY id ASC")
    override suspend fun getOrderedInRange(
        from: Long,
        until: Long,
    ): List<HeartbeatData>

    /**
     * Returns null on an empty table, because MAX over no rows is NULL. The same holds for the
     * other MIN and MAX queries.
     */
    @Query("SELECT MAX(id) FROM HeartbeatData")
    override suspend fun getMaxId(): Long?

    @Query("SELECT MAX(id) FROM HeartbeatData WHERE time_unix_epoch < :before")
    override suspend fun getMaxIdBefore(before: Long): Long?

    @Query("DELETE FROM HeartbeatData WHERE id BETWEEN :from AND :until")
    override suspend fun deleteInRange(
        from: Long,
        until: Long,
    )

    /**
     * Matches on the timestamp column rather than id, and both bounds are included.
     */
    @Query("DELETE FROM HeartbeatData WHERE time_unix_epoch BETWEEN :from AND :until")
    suspend fun deleteBetween(
        from: Long,
        until: Long,
    )

    @Query("SELECT MIN(id) FROM HeartbeatData")
    override suspend fun getMinId(): Long?
}
