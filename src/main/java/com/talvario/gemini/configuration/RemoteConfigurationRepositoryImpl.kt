/*
 * Fetches remote configuration JSON, turns its top-level members into a map and stores it through
 * the DAO; observe exposes the stored map as a Flow, giving an empty map when nothing is stored.
 */
package com.talvario.gemini.configuration

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RemoteConfigurationRepositoryImpl(
    private val remoteConfigurationService: ConfigurationFetcher,
    private val remoteConfigurationDao: RemoteConfigurationDao
) :
    ConfigurationRepository {

    /**
     * Values stay Gson JsonElements, so a string value's toString() is its JSON text including
     * quotes.
     */
    private fun JsonObject.toMap() = keySet().associateWith { this[it] }

    override suspend fun refresh() {
        val map = remoteConfigurationService.fetch().toMap()
        // The id is left at its default of 1 on every refresh.
        remoteConfigurationDao.upsert(RemoteConfiguration(remoteConfig = map))
    }

    override fun observe(): Flow<Map<String, Any>> = remoteConfigurationDao.observe().map {
        it?.remoteConfig ?: emptyMap()
    }
}
