/*
 * Contract for checking, reading and saving an SSID and passphrase pair.
 */
package com.talvario.gemini.ui.livepreview.credentials;

public interface CredentialStore {
    public boolean hasCredentials();

    public CameraWifiCredentials getCredentials();

    public void saveCredentials(String ssid, String passphrase);
}
