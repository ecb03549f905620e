/*
 * Exposes a callable action that forwards the enabled flag to runGeofencePlanter and returns its
 * result.
 */
package app.sensing

class ToggleStateAction(
    private val controller: GeofencePlanter
) {
    suspend operator fun invoke(enabled: Boolean) =
        controller.runGeofencePlanter(enabled)
}
