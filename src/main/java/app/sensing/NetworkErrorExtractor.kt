package app.sensing

/**
 * Reads the HTTP status out of whatever the host SDK's HTTP client throws, so the uploaders can
 * tell a failure to retry from one to drop.
 */
interface NetworkErrorExtractor {
    fun extract(t: Throwable): NetworkErrorInfo
}
