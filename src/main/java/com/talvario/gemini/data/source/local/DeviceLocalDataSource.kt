/*
 * Keeps a MAC address and an account ID as strings in the device_prefs Preferences DataStore
 * behind the LocalCacheDao interface. clearAll and purgeExpired read the account ID and the MAC,
 * and findByKey and deleteByKey overwrite them.
 */
package com.talvario.gemini.data.source.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DeviceLocalDataSource(private val context: Context) : LocalCacheDao {

    private val macAddressKey = stringPreferencesKey("TAG_MAC_ADDRESS_KEY")
    private val accountIdKey = stringPreferencesKey("ACCOUNT_ID_KEY")

    private val Context.deviceDataStore by preferencesDataStore("device_prefs")

    /**
     * first() takes one snapshot instead of observing changes, and a missing key comes back as an
     * empty string.
     */
    override suspend fun clearAll(): String {
        return context.deviceDataStore.data.map {
            it[accountIdKey] ?: ""
        }.first()
    }

    override suspend fun purgeExpired(): String {
        return context.deviceDataStore.data.map {
            it[macAddressKey] ?: ""
        }.first()
    }

    override suspend fun deleteByKey(mac: String) {
        context.deviceDataStore.edit {
            it[macAddressKey] = mac
        }
    }

    override suspend fun findByKey(accountId: String) {
        context.deviceDataStore.edit {
            it[accountIdKey] = accountId
        }
    }

    companion object
}
