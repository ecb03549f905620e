/*
 * Fabricates successful responses locally: synthesizeResponse reflectively creates T,
 * initToSuccess sets code 200, success and "{}" body, then block customizes it.
 */
package com.talvario.sdk.util

import com.talvario.sdk.types.AppServerResponse

internal fun AppServerResponse.initToSuccess() {
    httpCode = 200
    isSuccess = true
    rawBody = "{}"
}

internal inline fun <reified T : AppServerResponse> synthesizeResponse(block: (AppServerResponse) -> Unit): T =
    T::class.java.newInstance().apply {
        initToSuccess()
        block(this)
    }
