/*
 * Exposes the required permissions that the checker rejects as a state flow, recomputed only when
 * refresh is called.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class MissingPermissionsSource(
    private val permissionChecker: StringFilter,
    private val requiredPermissionsManager: ItemListSource
) : PermissionsManager {

    /**
     * Computed once during construction, so both dependencies must already answer correctly here.
     */
    private val missingPermissionsState = MutableStateFlow(findMissingPermissions())
    override val missingPermissions: Flow<ArrayList<String>> = missingPermissionsState.asStateFlow()

    override suspend fun refresh() {
        // StateFlow compares by equality, so a list with the same content causes no new emission.
        missingPermissionsState.value = findMissingPermissions()
    }

    /**
     * Keeps the order of the required list, and duplicates in it stay duplicated.
     */
    private fun findMissingPermissions() = ArrayList<String>().apply {
        val all = requiredPermissionsManager.itemList
        all.forEach { permission ->
            if (!permissionChecker.matches(permission)) add(permission)
        }
    }
}
