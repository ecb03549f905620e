/*
 * Room DAO that implements DeviceContextUploader over the DeviceContextData table. It inserts
 * rows, reports id bounds, reads rows by id range and deletes rows by id or by time range.
 */
package app.sensing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData

@Dao
interface DeviceContextDao: DeviceContextUploader {
    /**
     * REPLACE overwrites an existing row whose key collides with an inserted one instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override fun uploadDeviceContext(vararg deviceContext: DeviceContextData)

    @Query("SELECT MIN(id) FROM DeviceContextData")
    override suspend fun getMinId(): Long

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT MAX(id) FROM DeviceContextData")
    override suspend fun getMaxId(): Long?

    @Query("SELECT MAX(id) FROM DeviceContextData WHERE time_unix_epoch < :endTime")
    override suspend fun getMaxIdBefore(endTime: Long): Long?

    @Query("SELECT * FROM DeviceContextData WHERE id BETWEEN :minkey AND :maxKey ORDER BY id ASC")
    override suspend fun getOrderedInRange(minkey: Long, maxKey: Long): List<DeviceContextData>

    /**
     * Despite its name, this deletes rows rather than returning them. The id range is inclusive at
     * both ends.
     */
    @Query("DELETE FROM DeviceContextData WHERE id BETWEEN :minId AND :maxId")
    override suspend fun getInRange(minId: Long, maxId: Long)

    /**
     * BETWEEN includes both the startTime and endTime bounds.
     */
    @Query("DELETE FROM DeviceContextData WHERE time_unix_epoch BETWEEN :startTime AND :endTime")
    override suspend fun deleteInRange(startTime: Long, endTime: Long)
}
