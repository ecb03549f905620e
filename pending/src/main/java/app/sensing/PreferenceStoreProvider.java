package app.sensing;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class PreferenceStoreProvider implements ya.c_2 {
  public final nb.a_2 sharedPreferencesProvider;

  public final nb.a_2 stringFilterProvider;

  public final nb.a_2 configProvider;

  public final nb.a_2 gsonProvider;

  public final nb.a_2 buildMasterProvider;

  public PreferenceStoreProvider(
      RecordingPreferencesProvider sharedPreferencesProvider,
      nb.a_2 stringFilterProvider, nb.a_2 configProvider,
      nb.a_2 gsonProvider, nb.a_2 buildMasterProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.stringFilterProvider = stringFilterProvider;
    this.configProvider = configProvider;
    this.gsonProvider = gsonProvider;
    this.buildMasterProvider = buildMasterProvider;
  }

  @Override
  public final Object get() {
    // Builds a new PermissionStateMonitor per call; arguments go in constructor order:
    // SharedPreferences, StringFilter, ConfigProvider3, Gson, BuildMaster. A wrong provider type
    // throws ClassCastException.
    return new PermissionStateMonitor((SharedPreferences) sharedPreferencesProvider.get(), (StringFilter) stringFilterProvider.get(), (ConfigProvider3) configProvider.get(), (Gson) gsonProvider.get(), (BuildMaster) buildMasterProvider.get());
  }

}
