/*
 * Refreshes credentials from the server and writes the SSID and passphrase to the store; a thrown
 * refresh error skips saving.
 */
package com.talvario.gemini.ui.livepreview.credentials

class CameraWifiCredentialsFetcher(
    private val wifiCredentialWebService: CredentialsRefresher,
    private val wifiCredentialStorage: CredentialStore,
) : CredentialsLoader {

    override suspend fun load() {
        val result = wifiCredentialWebService.refresh()
        wifiCredentialStorage.saveCredentials(result.ssid, result.passphrase)
    }
}
