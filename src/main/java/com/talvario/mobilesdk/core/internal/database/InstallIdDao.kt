/*
 * Reads, inserts and clears the install_id table, and can replace its contents in one transaction.
 */
package com.talvario.mobilesdk.core.internal.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.talvario.mobilesdk.core.internal.database.model.InstallIdEntity

@Dao
internal interface InstallIdDao {
    @Query("SELECT * FROM install_id LIMIT 1")
    suspend fun getInstallId(): InstallIdEntity?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(installId: InstallIdEntity)

    @Query("DELETE FROM install_id")
    suspend fun deleteInstallIds()

    /**
     * Deleting before inserting keeps at most one row, which getInstallId's LIMIT 1 relies on.
     */
    @Transaction
    suspend fun replaceInstallId(installId: InstallIdEntity) {
        deleteInstallIds()
        insert(installId)
    }
}
