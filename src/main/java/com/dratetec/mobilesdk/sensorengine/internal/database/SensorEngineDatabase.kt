/*
 * A Room database stores sensor samples in one table per entity class, and Room generates the
 * abstract DAO properties. Callers name a table by a string, and getDaoForTable turns that string
 * into a DAO; deleteData, loadData and tableDao all go through it. The nested factory builds the
 * database with migrations taken from an ItemProvider and a destructive fallback. It then runs one
 * query while blocking, so the database is open before the factory returns it. A companion field
 * can hold one shared instance.
 */
package com.dratetec.mobilesdk.sensorengine.internal.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.sensing.AccelerometerDao2
import app.sensing.ActivityRecognitionSink
import app.sensing.BluetoothSink
import app.sensing.ClientEventSink
import app.sensing.DeviceContextUploader
import app.sensing.EventWriter
import app.sensing.GeofenceSink
import app.sensing.GravityDao
import app.sensing.GyroscopeSink
import app.sensing.HeartbeatUploader3
import app.sensing.InfractionDataSink
import app.sensing.ItemProvider
import app.sensing.LocationSink
import app.sensing.Logger
import app.sensing.MagnetometerSink
import app.sensing.PressureDao
import app.sensing.QuaternionSink
import app.sensing.SampleDao
import app.sensing.SensorDataDao
import app.sensing.SignificantMotionDao2
import app.sensing.StateSink
import app.sensing.TableIdDao
import app.sensing.UploadMarkerDao
import app.sensing.UserAccelerationSink
import kotlinx.coroutines.runBlocking
import androidx.room.migration.Migration
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.*
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData as ActivityData

/**
 * If no supplied migration covers a change of version or entities, the destructive fallback set in
 * create2 drops and recreates every table, and all stored samples are lost.
 */
@Database(
    entities = [
        AccelerometerData::class,
        GravityData::class,
        GyroscopeData::class,
        LocationData::class,
        StateData::class,
        UserAccelerationData::class,
        InfractionData::class,
        EventData::class,
        GeofenceData::class,
        ActivityData::class,
        QuaternionData::class,
        HeartbeatData::class,
        MagnetometerData::class,
        SignificantMotionData::class,
        ClientEventData::class,
        BluetoothData::class,
        DeviceContextData::class,
        PressureData::class
    ],
    version = 2,
    exportSchema = false
)
abstract class SensorEngineDatabase : RoomDatabase() {

    abstract val activityDao: ActivityRecognitionSink
    abstract val geofenceDao: GeofenceSink
    abstract val eventDao: EventWriter
    abstract val accelerometerDao: AccelerometerDao2
    abstract val gyroscopeDao: GyroscopeSink
    abstract val locationDao: LocationSink
    abstract val stateDao: StateSink
    abstract val userAccelerationDao: UserAccelerationSink
    abstract val gravityDao: GravityDao
    abstract val infractionDao: InfractionDataSink
    abstract val quaternionDao: QuaternionSink
    abstract val heartbeatDao: HeartbeatUploader3
    abstract val magnetometerDao: MagnetometerSink
    abstract val significantMotionDao: SignificantMotionDao2
    abstract val clientEventDao: ClientEventSink
    abstract val bluetoothDao: BluetoothSink
    abstract val deviceContextDao: DeviceContextUploader
    abstract val pressureDao: PressureDao

    /**
     * getDaoForTable has no name for this DAO, so it is reached only through markerDao.
     */
    abstract val auxiliaryDao: SampleDao

    /**
     * An unknown dataType is only logged under "data_type" and throws nothing. A known one has its
     * time range passed to that DAO's getInRange.
     */
    suspend fun deleteData(dataType: String, startTime: Long, endTime: Long) {
        val dao = getDaoForTable(dataType)
        if (dao == null) {
            Logger.logInfo(
                this::class.java.simpleName,
                "Database delete failure",
                hashMapOf("data_type" to dataType),
                null
            )
        } else {
            dao.getInRange(startTime, endTime)
        }
    }

    fun getDaoForTable(tableName: String): SensorDataDao? {
        // The match is exact and case-sensitive. For example, "ActivityData" returns activityDao,
        // but "ActivityRecognitionData" falls to else and returns null.
        return when (tableName) {
            "AccelerometerData" -> accelerometerDao
            "GravityData" -> gravityDao
            "GyroscopeData" -> gyroscopeDao
            "LocationData" -> locationDao
            "StateData" -> stateDao
            "UserAccelerationData" -> userAccelerationDao
            "InfractionData" -> infractionDao
            "EventData" -> eventDao
            "GeofenceData" -> geofenceDao
            "ActivityData" -> activityDao
            "QuaternionData" -> quaternionDao
            "HeartbeatData" -> heartbeatDao
            "MagnetometerData" -> magnetometerDao
            "SignificantMotionData" -> significantMotionDao
            "ClientEventData" -> clientEventDao
            "BluetoothData" -> bluetoothDao
            "DeviceContextData" -> deviceContextDao
            "PressureData" -> pressureDao
            else -> null
        }
    }

    /**
     * An unknown type returns an empty list instead of null, so callers cannot tell an unknown
     * name from an empty time range.
     */
    suspend fun loadData(dataType: String, startTime: Long, endTime: Long): List<Any?> {
        val dao = getDaoForTable(dataType)
        return dao?.getOrderedInRange(startTime, endTime) ?: listOf()
    }

    /** Where uploads stop, read from the collect-only periods. */
    fun markerDao() = UploadMarkerDao(auxiliaryDao)

    /** The row ids of [tableName]; null for a name that is no table. */
    fun tableDao(tableName: String) = getDaoForTable(tableName)?.let(::TableIdDao)

    companion object {
        @JvmField
        var instance: SensorEngineDatabase? = null
    }

    abstract class SensorEngineDatabaseFactory {
        companion object {
            fun create2(context: Context, itemProvider: ItemProvider): SensorEngineDatabase {
                // Only the items that are Room Migration objects are kept; filterIsInstance in the
                // builder call drops the rest without any notice.
                val migrations = itemProvider.getItems()

                // The application context is used so the database does not hold on to a
                // shorter-lived context.
                val builder = Room.databaseBuilder(
                    context.applicationContext,
                    SensorEngineDatabase::class.java,
                    "acmeSensorData.db"
                ).fallbackToDestructiveMigration()

                val db = builder.addMigrations(*migrations.filterIsInstance<Migration>().toTypedArray()).build()
                // Open the database right away, blocking until it is ready.
                runBlocking {
                    // Room opens the database only on its first query. This call forces creation
                    // and any migration to happen now, on the calling thread, so create2 blocks
                    // until that work is done.
                    db.accelerometerDao.getMinId()
                }
                return db
            }
        }
    }
}
