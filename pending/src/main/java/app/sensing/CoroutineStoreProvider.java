package app.sensing;

public final class CoroutineStoreProvider implements ya.c_2 {
  public final nb.a_2 reportStoreProvider;

  public final nb.a_2 configProvider;

  public final nb.a_2 appScopeProvider;

  public CoroutineStoreProvider(nb.a_2 reportStoreProvider,
      nb.a_2 configProvider,
      nb.a_2 appScopeProvider) {
    this.reportStoreProvider = reportStoreProvider;
    this.configProvider = configProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public final Object get() {
    // reportStoreProvider supplies the EngineApi and configProvider the CollectorProvider; a new
    // SensorDataProcessor is built per call.
    return new SensorDataProcessor((EngineApi) reportStoreProvider.get(), (CollectorProvider) configProvider.get(), (kotlinx.coroutines.j0_2) appScopeProvider.get());
  }

}
