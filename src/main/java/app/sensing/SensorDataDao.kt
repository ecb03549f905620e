package app.sensing

interface SensorDataDao {
    suspend fun deleteInRange(from: Long, to: Long)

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
