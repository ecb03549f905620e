/*
 * Wraps a FilterEngineAdapter and delegates all of FilterEngineApi to it except configure and
 * setRate. It remembers the last rate it passed on and forwards setRate only when the effective
 * rate changes. A disabled configuration forces the effective rate to 0. Both overrides are
 * synchronized on the instance, so the enabled flag and the stored rate are read and changed
 * together.
 */
package app.sensing

import com.talvario.FilterEngine.DuplicateListener

/**
 * Limits the number of calls done to [filterEngine]'s [FilterEngineApi.setRate].
 */
internal class RateGatedFilterEngine(
    private val filterEngine: FilterEngineAdapter,
) : FilterEngineApi by filterEngine {
    /**
     * Last rate forwarded to the engine. It starts at 0, so a first setRate(0) is never passed on.
     */
    private var rate: Int = 0

    // Set through [configure]; while false, the rate passed on is 0.
    private var enabled: Boolean = true

    @Synchronized
    override fun configure(
        collisionDetection: Boolean,
        collisionDetectionRollover: Boolean,
        autoLocationDetection: Boolean,
        enhancedEventLabeling: Boolean,
        fractionalBattery: Boolean,
        enableUTCInTripFilenames: Boolean,
        apiKey: String,
        tagSource: Int,
        enabled: Boolean
    ) {
        filterEngine.configure(
            collisionDetection,
            collisionDetectionRollover,
            autoLocationDetection,
            enhancedEventLabeling,
            fractionalBattery,
            enableUTCInTripFilenames,
            apiKey,
            tagSource,
            enabled
        )
        // Changing the flag does not push a rate by itself. The gate only takes effect on the next
        // setRate call.
        this.enabled = enabled
    }


    @Synchronized
    override fun setRate(rate: Int) {
        // Example: while disabled, setRate(50) yields 0, and if 0 was the last rate sent, nothing
        // is forwarded. Once enabled again, setRate(50) forwards 50.
        val expectedRate = if (!enabled) 0 else rate
        if (this.rate != expectedRate) {
            filterEngine.setRate(expectedRate)
            // The stored rate is updated only after the engine call returns, so if that call
            // throws, the next identical request is tried again.
            this.rate = expectedRate
        }
    }
}
