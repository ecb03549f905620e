package app.sensing

import nb.a_2

class DispatcherProviderFactory(
    private val defaultDispatcherProvider: a_2<SdkDispatchers>
) : ya.c_2<DispatcherProvider> {
    /**
     * The provider is read on every get() call, not once at construction.
     */
    override fun get(): DispatcherProvider =
        ya.e_2.d<DispatcherProvider>(defaultDispatcherProvider.get())
}
