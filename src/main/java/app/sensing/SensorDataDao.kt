package app.sensing

interface SensorDataDao {
    /**
     * Deletes the rows stamped (time_unix_epoch) from [from] to [to], both included.
     */
    suspend fun deleteInRange(from: Long, to: Long)

    /**
     * Deletes the rows with ids from [from] to [to], both included, as after they were uploaded.
     */
    suspend fun getInRange(from: Long, to: Long)

    suspend fun getMaxId(): Long?

    suspend fun getMaxIdBefore(time: Long): Long?

    suspend fun getMinId(): Long?

    /**
     * GravityDao2 treats from and to as inclusive id bounds and returns the rows in ascending id
     * order.
     */
    suspend fun getOrderedInRange(from: Long, to: Long): List<Any?>
}
