/*
 * Represents a call's outcome as exactly one of three cases: a data payload, an integer error
 * code, or a thrown exception.
 */
package com.talvario.gemini.data.model.response

sealed class NetworkResponse<out T : Any> {
    data class Success<out T : Any>(val data: T) : NetworkResponse<T>()
    data class ErrorMsg(val error: Int) : NetworkResponse<Nothing>()
    data class ExceptionMsg(val exception: Throwable) : NetworkResponse<Nothing>()

    /**
     * ErrorMsg and ExceptionMsg both print with an Error prefix.
     */
    override fun toString(): String {
        return when (this) {
            is Success<T> -> "Success[data=$data]"
            is ErrorMsg -> "Error[error=$error]"
            is ExceptionMsg -> "Error[exception=$exception]"
        }
    }

}
