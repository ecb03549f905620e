/*
 * Dagger factory that creates a new WakeupTriggerController per get(), built from a coroutine
 * scope and a collector hub.
 */
package app.sensing;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DatabaseWorkerFactory implements Factory {

  /**
   * Its value is passed to the controller as the CoroutineScope.
   */
  public final Provider database;

  /**
   * Its value is passed to the controller as the CollectorHub.
   */
  public final Provider scheduler;

  public DatabaseWorkerFactory(Provider provider, Provider provider2) {
    this.database = provider;
    this.scheduler = provider2;
  }

  @Override
  public final Object get() {
    return new WakeupTriggerController(
        (CoroutineScope) this.database.get(),
        (CollectorHub) this.scheduler.get());
  }
}
