/*
 * Supplies the Random held in a CookieStorage, cast on each read, so the storage must hold a
 * Random.
 */
package random.provider

import java.util.Random

open class RandomProvider : RandomSourceBase() {
    private val storage = CookieStorage()

    override val random: Random
        get() = storage.get() as Random
}
