/*
 * Dagger factory that builds a new UploadDependencies on every get() from a TableObserver, a
 * CompletionWaiter, a ConfigStore and a DataSink, resolved in that order.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorSessionProvider implements Factory<UploadDependencies> {
  public final Provider<TableObserver> routerProvider;

  public final Provider<CompletionWaiter> mqttManagerProvider;

  public final Provider<ConfigStore> internalScopeProvider;

  public final Provider<DataSink> keyManagerProvider;

  public SensorSessionProvider(Provider<TableObserver> routerProvider,
      Provider<CompletionWaiter> mqttManagerProvider,
      Provider<ConfigStore> internalScopeProvider,
      Provider<DataSink> keyManagerProvider) {
    this.routerProvider = routerProvider;
    this.mqttManagerProvider = mqttManagerProvider;
    this.internalScopeProvider = internalScopeProvider;
    this.keyManagerProvider = keyManagerProvider;
  }

  /**
   * The constructor argument order is router, mqttManager, internalScope, then keyManager. Keeping
   * it matters because UploadDependencies receives them positionally, and no instance is cached
   * between calls.
   */
  @Override
  public UploadDependencies get() {
    TableObserver router = routerProvider.get();
    CompletionWaiter mqttManager = mqttManagerProvider.get();
    ConfigStore internalScope = internalScopeProvider.get();
    DataSink keyManager = keyManagerProvider.get();
    return new UploadDependencies(router, mqttManager, internalScope, keyManager);
  }
}
