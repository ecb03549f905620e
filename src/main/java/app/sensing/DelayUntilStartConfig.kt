package app.sensing

/**
 * Config for delaying sensor collectors until [predicate] is satisfied.
 *
 * @param predicate condition to wait for.
 * @param maxDelayMillis the maximum amount of time (in millis) to wait.
 */
data class DelayUntilStartConfig private constructor(
    val maxDelayMillis: Long,
    val predicate: Function1<Any?, Boolean>
) {
    /**
     * Uses a default maximum wait of 2000 ms, two seconds.
     */
    constructor(predicate: Function1<Any?, Boolean>) : this(2000L, predicate)
}
