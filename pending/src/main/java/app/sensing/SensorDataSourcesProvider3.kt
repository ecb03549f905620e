package app.sensing

class SensorDataSourcesProvider3(
    private val sourcesProvider: nb.a_2<ServiceLocator>,
) : ya.c_2<FlowSource4> {
    /**
     * Returns the network source from the ServiceLocator, looked up again on every get().
     */
    override fun get(): FlowSource4 {
        val sensorDataSources = sourcesProvider.get()
        return ya.e_2.d(sensorDataSources.network)
    }
}
