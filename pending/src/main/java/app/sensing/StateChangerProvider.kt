package app.sensing

class StateChangerProvider : ya.c_2<StateSource> {
    /**
     * Always the shared holder instance; it isn't passed in through the constructor.
     */
    private val provider: nb.a_2<StateTransitionSource> = VersionProvider.Holder.INSTANCE

    override fun get(): StateSource {
        val stateChangerImpl = provider.get()
        return ya.e_2.d(stateChangerImpl)
    }
}
