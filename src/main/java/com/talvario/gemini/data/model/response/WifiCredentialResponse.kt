/*
 * Carries a Wi-Fi network name and passphrase as Gson reads them from JSON.
 */
package com.talvario.gemini.data.model.response

import com.google.gson.annotations.SerializedName

data class WifiCredentialResponse(
    @field:SerializedName("ssid")
    val ssid: String,

    @field:SerializedName("passphrase")
    val passphrase: String

)
