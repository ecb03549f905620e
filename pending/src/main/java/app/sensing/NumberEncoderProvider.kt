package app.sensing

internal class NumberEncoderProvider : ya.c_2<NumberEncoder> {

    /**
     * The default encoder comes from a shared holder, not the constructor.
     */
    private val defaultNumberEncoderProvider: nb.a_2<DefaultNumberEncoder> =
        TimeConverterProvider.ConverterHolder.INSTANCE

    override fun get(): NumberEncoder = ya.e_2.d(defaultNumberEncoderProvider.get())
}
