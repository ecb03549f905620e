package app.sensing

/**
 * Maps the repository status onto 1, 0 or -1.
 */
internal class NoLoStateEvaluator(private val noLoManager: RepositoryHolder2) : IntCounter {
    /**
     * Retrieves count for NoLo signal.
     *
     * @return Returns 1 if NoLoManager is both [SensorStatus.isAvailable]
     * and [SensorStatus.isEnabled],
     * 0 if NoLoManager [SensorStatus.isAvailable]
     * but not [SensorStatus.isEnabled],
     * and -1 otherwise
     */
    override fun getCount(): Int {
            // Status is read once, so both checks see the same snapshot.
            val status = noLoManager.getRepository()

            return if (status.isAvailable && status.isEnabled) {
                1
            } else if (status.isAvailable && !status.isEnabled) {
                0
            } else {
                -1
            }
        }
}
