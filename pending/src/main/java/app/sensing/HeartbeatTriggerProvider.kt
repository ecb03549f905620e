package app.sensing

internal class HeartbeatTriggerProvider(
    private val source: nb.a_2<HeartbeatGenerator>
) : ya.c_2<HeartbeatSource2> {

    /**
     * The generator is resolved on every call and returned as HeartbeatSource2.
     */
    override fun get(): HeartbeatSource2 {
        return ya.e_2.d(
            source.get()
        )
    }
}
