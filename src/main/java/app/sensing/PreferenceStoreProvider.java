/*
 * Dagger factory that builds a PermissionStateMonitor from SharedPreferences, a PermissionChecker,
 * a ConfigProvider3, Gson and a BuildMaster. Every get() call pulls all five dependencies anew and
 * returns a new monitor.
 */
package app.sensing;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PreferenceStoreProvider implements Factory {
  public final Provider sharedPreferencesProvider;

  public final Provider stringFilterProvider;

  public final Provider configProvider;

  public final Provider gsonProvider;

  public final Provider buildMasterProvider;

  /**
   * The first parameter is typed as RecordingPreferencesProvider but stored as a plain Provider,
   * and get() casts its result to SharedPreferences.
   */
  public PreferenceStoreProvider(
      RecordingPreferencesProvider sharedPreferencesProvider,
      Provider stringFilterProvider, Provider configProvider,
      Provider gsonProvider, Provider buildMasterProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.stringFilterProvider = stringFilterProvider;
    this.configProvider = configProvider;
    this.gsonProvider = gsonProvider;
    this.buildMasterProvider = buildMasterProvider;
  }

  @Override
  public final Object get() {
    // Each provider must yield the type it is cast to, or this line throws ClassCastException.
    return new PermissionStateMonitor((SharedPreferences) sharedPreferencesProvider.get(), (PermissionChecker) stringFilterProvider.get(), (ConfigProvider3) configProvider.get(), (Gson) gsonProvider.get(), (BuildMaster) buildMasterProvider.get());
  }

}
