package app.sensing

/**
 * Stateless selector for the driving value of a GeofenceStatus.
 */
object SelectFieldFunction : (GeofenceStatus) -> Any? {
    /**
     * Returns the [GeofenceStatus.driving] value of the given status.
     */
    override fun invoke(it: GeofenceStatus) = it.driving
}
