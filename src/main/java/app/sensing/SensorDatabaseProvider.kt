/*
 * Dagger factory that, on each get, fetches the database from its provider and returns its
 * accelerometer, quaternion and pressure DAOs as one array.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import dagger.internal.Factory
import javax.inject.Provider

internal class SensorDatabaseProvider(
    private val db: Provider<SensorEngineDatabase>
) : Factory<Array<DateRangeQuery>> {

    override fun get(): Array<DateRangeQuery> = db.get().let {
        arrayOf(it.accelerometerDao, it.quaternionDao, it.pressureDao)
    }

}
