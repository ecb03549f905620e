package com.talvario.gemini.data.source.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.talvario.gemini.data.model.entity.MyDrivesItem
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import kotlinx.coroutines.flow.Flow

@Dao
interface MyDrivesDao {
    /**
     * With IGNORE, a drive whose key already exists is skipped and gets -1 in the result.
     * updateDrives relies on this.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertDrives(drives: List<MyDrivesItem>): List<Long>

    /**
     * Marks the drives as not expired, inserts them and updates the ones that were already stored
     */
    @Transaction
    suspend fun updateDrives(drives: List<MyDrivesItem>) {
        // The flag is cleared before inserting, so both new rows and the updated existing rows end
        // up with expired = false.
        drives.map { it.isExpired = false }
        val insertResults = insertDrives(drives)
        val outDrives = mutableListOf<MyDrivesItem>()
        // The results follow the order of drives, so an index maps each -1 back to the drive that
        // was skipped.
        for (idx in insertResults.indices) {
            if (insertResults[idx] == -1L) outDrives.add(drives[idx])
        }
        if (outDrives.isNotEmpty()) expireDrives(outDrives)
    }

    @Update
    suspend fun expireDrives(drives: List<MyDrivesItem>)

    @Query("SELECT * FROM MyDrivesItem WHERE id = :id")
    suspend fun getDriveById(id: String): MyDrivesItem

    @Query("SELECT * FROM MyDrivesItem")
    suspend fun getAllDrives()

    @Query("SELECT * FROM MyDrivesItem WHERE id = :id")
    fun observeDrive(id: String): Flow<CompositeDrivesItem?>

    @Query("SELECT * FROM MyDrivesItem ORDER BY start_ts DESC")
    fun observeAllDrives(): LiveData<List<CompositeDrivesItem>>

    @Query("SELECT * FROM MyDrivesItem where is_synced = 0 order by start_ts desc")
    suspend fun getUnsyncedDrives(): List<String>

    @Query("SELECT count(*) FROM MyDrivesItem")
    fun getDriveCount(): Int

    @Query("DELETE FROM MyDrivesItem")
    suspend fun deleteAllDrives()

    /**
     * Removes only rows flagged expired. updateDrives clears the flag on every drive it
     * receives.
     */
    @Query("delete from MyDrivesItem where expired is 1")
    suspend fun deleteExpiredDrives()
}
