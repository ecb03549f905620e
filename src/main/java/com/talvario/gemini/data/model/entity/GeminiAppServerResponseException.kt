/*
 * Holds an app-server error code parsed from JSON. Gson accepts the field under either
 * "error_code_str" or "error_code".
 */
package com.talvario.gemini.data.model.entity

import com.talvario.sdk.types.AppServerErrorCode
import com.google.gson.annotations.SerializedName

class GeminiAppServerResponseException(
    @SerializedName(value = "error_code_str", alternate = ["error_code"])
    val errorCode: AppServerErrorCode? = null
)
