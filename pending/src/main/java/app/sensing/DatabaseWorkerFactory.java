package app.sensing;

import kotlinx.coroutines.j0_2;

import nb.a_2;

import ya.c_2;

public final class DatabaseWorkerFactory implements c_2 {

  public final a_2 database;

  public final a_2 scheduler;

  public DatabaseWorkerFactory(a_2 provider, a_2 provider2) {
    this.database = provider;
    this.scheduler = provider2;
  }

  @Override
  public final Object get() {
    // Each call builds a new WakeupTriggerController from the values both providers return at that
    // moment.
    return new WakeupTriggerController(
        (j0_2) this.database.get(),
        (CollectorHub) this.scheduler.get());
  }
}
