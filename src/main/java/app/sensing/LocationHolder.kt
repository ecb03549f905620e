package app.sensing

/**
 * Provide access to a single slot for a location.
 */
class LocationHolder : SlotAccessor {
    /**
     * Starts as null. Each setData overwrites the previous location, so only the latest is kept.
     */
    var location: LocationSample? = null

    override fun getData(): LocationSample? = location

    override fun setData(location: LocationSample) {
        this.location = location
    }
}
