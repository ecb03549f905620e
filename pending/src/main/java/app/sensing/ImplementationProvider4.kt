package app.sensing

/**
 * Provider class that retrieves a SuspendableAction implementation.
 */
class ImplementationProvider4(private val implProvider: nb.a_2<*>) :
    ya.c_2<SuspendableAction> {
    override fun get(): SuspendableAction {
        // Throws ClassCastException if the wrapped provider yields anything but a
        // DrivingStateController.
        return ya.e_2.d(implProvider.get() as DrivingStateController) as SuspendableAction
    }
}
