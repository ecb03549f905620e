package platform

import app.random.ThreadLocalRandomSource
import app.util3.ThrowableSuppressor
import random.provider.RandomBase

/**
 * The platform's implementations, chosen once.
 */
object Platform {
    val implementations: Implementations = Implementations()

    class Implementations : ThrowableSuppressor() {
        // ThreadLocalRandom is on every supported runtime, so it replaces the per-thread fallback.
        override fun createStrategy(): RandomBase = ThreadLocalRandomSource()

        fun defaultRandom(): RandomBase = createStrategy()
    }
}
