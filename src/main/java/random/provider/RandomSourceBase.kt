package random.provider

import java.util.Random

/**
 * A RandomBase that draws every value from a java.util.Random.
 */
abstract class RandomSourceBase : RandomBase() {
    abstract val random: Random

    open fun provideRandom(): Random = random

    override fun nextInt(): Int = provideRandom().nextInt()

    override fun nextIntBelow(bound: Int): Int = provideRandom().nextInt(bound)
}
