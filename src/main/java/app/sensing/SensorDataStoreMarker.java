package app.sensing;

/**
 * Declares no members, so implementing it adds no methods to supply.
 */
public interface SensorDataStoreMarker {
}
