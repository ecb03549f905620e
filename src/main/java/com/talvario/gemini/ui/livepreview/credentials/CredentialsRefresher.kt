package com.talvario.gemini.ui.livepreview.credentials

import com.talvario.gemini.data.model.response.WifiCredentialResponse

/**
 * Only fetches credentials. Storing the result is up to the caller, as
 * CameraWifiCredentialsFetcher does with a CredentialStore.
 */
interface CredentialsRefresher {

    /**
     * Invokes the web service and get the credentials
     * @return [WifiCredentialResponse] the possible outcomes are:
     * - Suspends until the response is received
     * - Returns the parsed response to the caller
     *
     * @throws [AppServerResponseException] thrown when getting a 4XX response other than 401
     * @throws [NotAuthorizedException] thrown when getting an unauthorized (401) response
     * @throws [NetworkException] thrown when getting no response or any other response code (1XX, 3XX or 5XX)
     */
    suspend fun refresh(): WifiCredentialResponse
}
