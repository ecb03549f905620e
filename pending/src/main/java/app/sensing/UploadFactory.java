package app.sensing;

/**
 * The coroutine scope is resolved at get(). The sensor flow provider is passed on unresolved.
 */
public final class UploadFactory implements ya.c_2 {
  public final nb.a_2 coroutineScopeProvider;

  public final nb.a_2 sensorFlowProvider;

  public UploadFactory(nb.a_2 coroutineScopeProvider, nb.a_2 sensorFlowProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.sensorFlowProvider = sensorFlowProvider;
  }

  @Override
  public final Object get() {
    return new SensorDataRouter((kotlinx.coroutines.j0_2) coroutineScopeProvider.get(),
        sensorFlowProvider);
  }
}
