/*
 * Room access to the video_request table: Flow queries re-emit matching rows whenever the table
 * changes, and suspend calls write rows, with upsert built from insert then update.
 */
package com.talvario.gemini.data.source.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.talvario.gemini.data.model.entity.VideoRequest
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoRequestDao {

    /**
     * BETWEEN includes both bounds; a startTime above endTime yields an empty list.
     */
    @Query("SELECT * FROM video_request WHERE timestamp BETWEEN :startTime AND :endTime")
    fun observeBetween(startTime: Long, endTime:Long): Flow<@JvmSuppressWildcards List<VideoRequest>>

    @Query("SELECT * FROM video_request")
    fun observeAll(): Flow<@JvmSuppressWildcards List<VideoRequest>>

    @Query("DELETE FROM video_request")
    suspend fun clearAll()

    /**
     * On conflict Room skips the row and returns -1, which upsert checks.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(request: VideoRequest): Long

    @Update
    suspend fun update(request: VideoRequest)

    @Delete
    suspend fun delete(request: VideoRequest)

    /**
     * One transaction spans both writes.
     */
    @Transaction
    suspend fun upsert(request: VideoRequest) {
        val id = insert(request)
        // The insert was ignored because the row already exists, so update it instead
       if(id == -1L) {
            update(request)
        }
    }
}
