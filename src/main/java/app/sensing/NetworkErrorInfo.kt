package app.sensing

/**
 * The HTTP status (0 when the failure was not an HTTP answer, e.g. no network) and body of a
 * failed request.
 */
data class NetworkErrorInfo(val statusCode: Int, val bodyText: String?) {
    fun code() = statusCode
}
