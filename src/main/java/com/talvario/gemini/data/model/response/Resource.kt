/*
 * Wraps a value with a status and a message. Loading carries neither data nor message, and success
 * never carries a message.
 */
package com.talvario.gemini.data.model.response

data class Resource<T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)
        fun <T> error(message: String?, data: T?): Resource<T> =
            Resource(Status.ERROR, data, message)

        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)
    }
}
