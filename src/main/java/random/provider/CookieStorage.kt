package random.provider

import java.util.Random

/**
 * Holds one Random per thread, made on the thread's first get().
 */
class CookieStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
