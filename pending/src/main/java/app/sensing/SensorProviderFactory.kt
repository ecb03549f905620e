package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

class SensorProviderFactory(private val sensorDataSourcesProvider: a_2<ServiceLocator>) : c_2<FlowByIdSource> {
    /**
     * Each call fetches the ServiceLocator again and returns only its recorder.
     */
    override fun get(): FlowByIdSource {
        return e_2.d(sensorDataSourcesProvider.get().recorder)
    }
}
