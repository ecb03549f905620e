/*
 * Dagger factory that hands out the shared DefaultNumberEncoder from a static holder as a
 * NumberEncoder, null-checked on each get().
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class NumberEncoderProvider : Factory<NumberEncoder> {

    private val defaultNumberEncoderProvider: Provider<DefaultNumberEncoder> =
        TimeConverterProvider.ConverterHolder.INSTANCE

    override fun get(): NumberEncoder = Preconditions.checkNotNullFromProvides(defaultNumberEncoderProvider.get())
}
