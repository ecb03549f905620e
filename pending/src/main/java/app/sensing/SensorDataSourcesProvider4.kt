package app.sensing

class SensorDataSourcesProvider4(
    private val sensorDataSourcesHolder: nb.a_2<SensorDataSourcesProvider2>,
) : ya.c_2<LocationManagerWrapper> {
    /**
     * Each call reads the holder again and passes its logger to ya.e_2.d.
     */
    override fun get(): LocationManagerWrapper {
        val sensorDataSources = sensorDataSourcesHolder.get()
        return ya.e_2.d(sensorDataSources.logger)
    }
}
