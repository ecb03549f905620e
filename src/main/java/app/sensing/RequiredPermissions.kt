/*
 * Builds the list of runtime permissions to request, adding newer permissions only when the
 * matching BuildMaster version check passes.
 */
package app.sensing

import android.Manifest

class RequiredPermissions(private val buildMaster: BuildMaster) : ItemListSource {
    /**
     * Computed once at construction, so getItems returns the same list for the object's whole
     * lifetime.
     */
    private val permissions: List<String> = buildPermissions()
    override fun getItems(): List<String> {
        return permissions
    }

    /**
     * Fine location and phone state are always added. When all three version checks pass, the list
     * holds six entries, in the order they are added.
     */
    fun buildPermissions(): List<String> {
        val list = mutableListOf<String>()
        list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        list.add(Manifest.permission.READ_PHONE_STATE)
        if (buildMaster.isQOrLater()) {
            list.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            list.add(Manifest.permission.ACTIVITY_RECOGNITION)
        }
        if (buildMaster.isSOrLater()) {
            list.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        if (buildMaster.isTiramisuOrLater()) {
            list.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return list
    }
}
