package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

class ImplProvider5(
    private val implProvider: a_2<TrackingStateFactory>
) : c_2<EventMapper> {
    /**
     * Delegates to the injected provider on every call and caches nothing.
     */
    override fun get(): EventMapper {
        return e_2.d(implProvider.get())
    }
}
