/*
 * Room DAO for RecentPanic rows, covering inserts, updates, reads, live queries and deletes keyed
 * by the string id. savePanic combines a lookup with an update or an insert in one transaction, so
 * a refreshed panic keeps its local viewed state.
 */
package com.talvario.gemini.data.source.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.talvario.gemini.data.model.entity.RecentPanic

@Dao
interface RecentPanicDao {
    /**
     * IGNORE leaves an existing row with the same key untouched. The insert fires the
     * AddDriveIdToRecentPanics trigger, which fills incidentTs and driveId.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertPanic(panic: RecentPanic)

    @Update
    suspend fun updatePanic(panic: RecentPanic)

    @Update
    suspend fun updateExistingPanic(panic: RecentPanic)

    @Query("SELECT * FROM RecentPanic WHERE id = :id")
    fun observePanic(id: String): LiveData<List<RecentPanic>>

    @Query("SELECT * FROM RecentPanic WHERE id = :id")
    suspend fun getPanicById(id: String): RecentPanic?

    @Query("SELECT * FROM RecentPanic")
    suspend fun getAllPanics(): List<RecentPanic>

    @Query("SELECT * FROM RecentPanic ORDER BY mediaStartDatetime DESC")
    fun observeAllPanics(): LiveData<List<RecentPanic>>

    @Query("SELECT * FROM RecentPanic where viewed = 0 order by mediaStartDatetime desc")
    suspend fun getUnviewedPanics(): List<RecentPanic>

    @Query("SELECT * FROM RecentPanic where needToUpload = 1 order by mediaStartDatetime desc")
    suspend fun getPendingPanics(): List<RecentPanic>

    /**
     * Updates a stored panic while keeping its viewed flag, or inserts it if it is new
     */
    @Transaction
    suspend fun savePanic(recentPanic: RecentPanic) {
        val existingPanic = getPanicById(recentPanic.id)

        // Copying isViewed before the update keeps a panic marked viewed when the same id arrives
        // again with a fresh copy. A new id goes to insertPanic instead.
        if (existingPanic != null) {
            recentPanic.isViewed = existingPanic.isViewed
            updateExistingPanic(recentPanic)
        } else {
            insertPanic(recentPanic)
        }
    }

    @Query("DELETE FROM RecentPanic WHERE id = :id")
    suspend fun deletePanicById(id: String)

    @Query("DELETE FROM RecentPanic")
    suspend fun deleteAllPanics()
}
