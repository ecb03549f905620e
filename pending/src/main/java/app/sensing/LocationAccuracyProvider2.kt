package app.sensing

/**
 * Returns implementation of [LocationPermissionSource] with a dependency on [LocationAccuracyProvider].
 */
class LocationAccuracyProvider2(private val accuracyStateProvider: nb.a_2<*>) :
    ya.c_2<LocationPermissionSource> {
    override fun get(): LocationPermissionSource {
        // The provided object must be a LocationAccuracyProvider, or the cast throws.
        return ya.e_2.d(accuracyStateProvider.get() as LocationAccuracyProvider) as LocationPermissionSource
    }
}
