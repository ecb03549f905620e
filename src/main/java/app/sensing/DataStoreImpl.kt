/*
 * Buffers persisted sensor records in a bounded channel and writes them to the database in chunks.
 * Producers call enqueue, which never suspends, and a separate coroutine must run runChunkLoop.
 * That loop gathers records into chunks by timeout and size, groups each chunk by exact record
 * class and hands each group to its DAO inside one transaction. The channel is the only state that
 * enqueue and the loop share.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import javax.inject.Provider

/**
 * Buffers persisted records in a channel and writes them to the database in chunks,
 * grouped by record type.
 */
internal class DataStoreImpl(
    databaseProvider: Provider<SensorEngineDatabase>,
    private val dispatcherProvider: CoroutineDispatchers,
) : DataStore {

    /**
     * Lazy, so the provider is first called when a chunk is saved, not at construction or on
     * enqueue.
     */
    private val database by lazy { databaseProvider.get() }

    private val chunkChannel = Channel<Persisted>(
        capacity = 2048
    )

    override fun enqueue(persisted: Persisted) {
        // trySend does not suspend. When 2048 records are already waiting or the channel is
        // closed, it returns a failed result and the record is not queued; that result goes to
        // logSendFailure.
        val result = chunkChannel.trySend(persisted)
        logSendFailure(result, "DataStore")
    }

    /**
     * Runs until the caller is cancelled, since the channel is never closed here, and enqueued
     * records reach the database only while it runs. Two running loops would split records between
     * them, because receiveAsFlow delivers each element to one collector.
     */
    override suspend fun runChunkLoop(config: DataStoreConfig) = withContext(dispatcherProvider.unconfinedDispatcher) {
        chunkChannel.receiveAsFlow()
            .chunked(config.chunkTimeoutMillis.milliseconds, config.chunkMaxSize)
            .collect { chunk ->
                runCatching { saveChunk(chunk) }
                    .onFailure { throwable ->
                        if (throwable is CancellationException) {
                            // runCatching also catches CancellationException, so a cancelled save
                            // gets its own message instead of the failure log. Either way, that
                            // chunk's records are not retried.
                            Logger.logWithSimpleName(this@DataStoreImpl::class.java, "DataStore.saveChunk cancelled")
                        } else {
                            Logger.logWithSimpleName(this@DataStoreImpl::class.java, "DataStore.saveChunk failed", throwable = throwable)
                        }
                    }
            }
    }

    /**
     * Records the chunk size, then writes the chunk in one transaction. The elapsed nanoseconds
     * are recorded in finally, so they are reported even when the write throws and the exception
     * goes on to the loop's handler.
     */
    private fun saveChunk(chunk: List<Persisted>) {
        val startNs = System.nanoTime()
        try {
            MetricsRegistry.recorder.record("DataStore_chunkSize", chunk.size.toLong())

            // Keys are exact runtime classes in order of first appearance. For example, a chunk of
            // 3 LocationData, 2 GravityData and 1 more LocationData becomes two groups of four and
            // two records, giving two DAO calls.
            val grouped = chunk.groupBy { it::class.java }

            database.runInTransaction {
                persistGroups(grouped)
            }
        } finally {
            MetricsRegistry.recorder.record("DataStore_saveChunk", System.nanoTime() - startNs)
        }
    }

    /**
     * Passes each group to the DAO method for its class as varargs. A class with no branch throws
     * IllegalStateException out of the transaction block, after any earlier groups were already
     * handed to their DAOs.
     */
    @Suppress("UNCHECKED_CAST")
    private fun persistGroups(grouped: Map<Class<out Persisted>, List<Persisted>>) {
        grouped.forEach { (clazz, items) ->
            when (clazz) {
                AccelerometerData::class.java -> database.accelerometerDao.insertAll(*items.safeCast<AccelerometerData>().toTypedArray())
                ActivityRecognitionData::class.java -> database.activityDao.submitActivities(*items.safeCast<ActivityRecognitionData>().toTypedArray())
                BluetoothData::class.java -> database.bluetoothDao.submitBluetooth(*items.safeCast<BluetoothData>().toTypedArray())
                ClientEventData::class.java -> database.clientEventDao.submitClientEvents(*items.safeCast<ClientEventData>().toTypedArray())
                DeviceContextData::class.java -> database.deviceContextDao.uploadDeviceContext(*items.safeCast<DeviceContextData>().toTypedArray())
                EventData::class.java -> database.eventDao.insertEvents(*items.safeCast<EventData>().toTypedArray())
                GeofenceData::class.java -> database.geofenceDao.onGeofence(*items.safeCast<GeofenceData>().toTypedArray())
                GravityData::class.java -> database.gravityDao.insertAll(*items.safeCast<GravityData>().toTypedArray())
                GyroscopeData::class.java -> database.gyroscopeDao.submitGyroscope(*items.safeCast<GyroscopeData>().toTypedArray())
                InfractionData::class.java -> database.infractionDao.insert(*items.safeCast<InfractionData>().toTypedArray())
                LocationData::class.java -> database.locationDao.onLocations(*items.safeCast<LocationData>().toTypedArray())
                MagnetometerData::class.java -> database.magnetometerDao.onMagnetometer(*items.safeCast<MagnetometerData>().toTypedArray())
                PressureData::class.java -> database.pressureDao.insertPressure(*items.safeCast<PressureData>().toTypedArray())
                QuaternionData::class.java -> database.quaternionDao.onQuaternion(*items.safeCast<QuaternionData>().toTypedArray())
                SignificantMotionData::class.java -> database.significantMotionDao.insertSignificantMotion(*items.safeCast<SignificantMotionData>().toTypedArray())
                StateData::class.java -> database.stateDao.insert(*items.safeCast<StateData>().toTypedArray())
                UserAccelerationData::class.java -> database.userAccelerationDao.recordAll(*items.safeCast<UserAccelerationData>().toTypedArray())
                else -> {
                    error("Unhandled data class ${clazz.simpleName}")
                }
            }
        }
    }

    /**
     * The unchecked cast holds because each group's key is the exact class named in its branch.
     * Reified T lets toTypedArray build a typed array for the vararg call.
     */
    private inline fun <reified T : Any> List<Persisted>.safeCast(): List<T> {
        return this as List<T>
    }

}
