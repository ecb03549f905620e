/*
 * Room DAO over the ActivityData table that fills the ActivityRecognitionSink contract. The MIN
 * and MAX id queries give the id bounds that callers can pass to the ordered range read, and the
 * delete query trims rows by timestamp.
 */
package app.sensing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData

@Dao
internal interface ActivityDataDao : ActivityRecognitionSink {

    @Query("DELETE FROM ActivityData WHERE id BETWEEN :from AND :to")
    override suspend fun getInRange(from: Long, to: Long)

    /**
     * BETWEEN includes both ends, so rows stamped exactly at from or at to are removed too.
     */
    @Query("DELETE FROM ActivityData WHERE time_unix_epoch BETWEEN :from AND :to")
    override suspend fun deleteInRange(from: Long, to: Long)

    /**
     * Returns null when the table is empty, since SQL MIN and MAX over no rows give NULL.
     */
    @Query("SELECT MIN(id) FROM ActivityData")
    override suspend fun getMinId(): Long?

    @Query("SELECT MAX(id) FROM ActivityData")
    override suspend fun getMaxId(): Long?

    @Query("SELECT MAX(id) FROM ActivityData WHERE time_unix_epoch < :time")
    override suspend fun getMaxIdBefore(time: Long): Long?

    @Query("SELECT * FROM ActivityData WHERE id BETWEEN :from AND :to ORDER BY id ASC")
    override suspend fun getOrderedInRange(
        from: Long,
        to: Long
    ): List<ActivityRecognitionData?>

    /**
     * With REPLACE, a row whose primary key already exists is overwritten instead of making the
     * insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override fun submitActivities(vararg data: ActivityRecognitionData)
}
