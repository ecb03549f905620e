/*
 * Bundles a view's loading flag, success payload and two optional integer error values.
 */
package com.talvario.gemini.ui

data class ViewResult(
    val isLoading: Boolean = false,
    val success: Any? = null,
    val error: Int? = null,
    val errorAlertMsg: Int? = null
)
