package app.sensing

/** Builds RetryBackoff's retry policy: [maxAttempts] retries, each waiting longer by [factor], up to [maxDelayMillis]. */
object BackoffFactory {
    @JvmStatic
    fun create(initialDelayMillis: Long, factor: Double, maxDelayMillis: Long, maxAttempts: Long) =
        BackoffRetryFunction(maxAttempts, initialDelayMillis, factor, maxDelayMillis)
}
