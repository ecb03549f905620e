package app.sensing;

/**
 * Names of the sensor and location data tables, and of the location fields.
 */
public abstract class SensorDataNames {
    /**
     * Plain string table names with no link to the schema.
     */
    public static final String[] SENSOR_DATA_TABLES =
            {"AccelerometerData", "ActivityData", "BluetoothData", "DeviceContextData", "EventData", "GeofenceData", "GravityData", "GyroscopeData", "InfractionData", "MagnetometerData", "PressureData", "QuaternionData", "SignificantMotionData", "StateData", "UserAccelerationData"};
    /**
     * LocationData matches the table name in LocationDao2's SQL.
     */
    public static final String[] LOCATION_DATA_TABLES = {"LocationData", "ClientEventData"};
    /**
     * Lists both the short and the long spellings of the coordinate keys.
     */
    public static final String[] LOCATION_FIELDS = {"lat", "lng", "latitude", "longitude"};
}
