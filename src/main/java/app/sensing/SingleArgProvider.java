package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Never calls get() on databaseAccessProvider, so building the reader does not create a
 * SensorEngineDatabase.
 */
public final class SingleArgProvider implements Factory<DataRangeReader> {
  public final Provider<SensorEngineDatabase> databaseAccessProvider;

  public SingleArgProvider(Provider<SensorEngineDatabase> databaseAccessProvider) {
    this.databaseAccessProvider = databaseAccessProvider;
  }

  @Override
  public DataRangeReader get() {
    // the reader receives the provider itself, not a resolved instance
    Provider<SensorEngineDatabase> databaseAccess = databaseAccessProvider;
    return new DataRangeReader(databaseAccess);
  }
}
