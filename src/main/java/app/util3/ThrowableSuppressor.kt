/*
 * Attaches one throwable to another as a suppressed exception through a Throwable method found by
 * reflection, and returns a RandomProvider as the default strategy; subclasses may override
 * either.
 */
package app.util3

import java.lang.reflect.Method
import random.provider.RandomBase
import random.provider.RandomProvider

abstract class ThrowableSuppressor {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If the lookup found nothing, ?. skips the invoke and the call does nothing; cause is the
        // receiver and exception the argument.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): RandomBase {
        return RandomProvider()
    }

    // Looked up reflectively; null where the runtime does not provide them.
    private object SuppressedMethods {
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
        }

        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}
