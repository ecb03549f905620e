/*
 * Holds one camera Wi-Fi network's SSID and passphrase as plain strings.
 */
package com.talvario.gemini.ui.livepreview.credentials

data class CameraWifiCredentials(val ssid: String, val passphrase: String)
