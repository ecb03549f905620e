/*
 * Contract for reading, checking and saving the camera Wi-Fi credentials.
 */
package com.talvario.gemini.ui.livepreview.credentials

interface CredentialStore {
    fun hasCredentials(): Boolean
    fun getCredentials(): CameraWifiCredentials
    fun saveCredentials(ssid: String, passphrase: String)
}
