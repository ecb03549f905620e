package app.sensing

class FusedLocationProvider(
    private val provider: nb.a_2<DefaultFusedLocationClientProvider>,
) : ya.c_2<FusedLocationClientProvider> {
    /**
     * The delegate's get is called on every invocation, not once at construction.
     */
    override fun get(): FusedLocationClientProvider =
        ya.e_2.d<FusedLocationClientProvider>(provider.get())
}
