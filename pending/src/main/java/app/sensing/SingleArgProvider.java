package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Never calls get() on databaseAccessProvider, so building the reader does not create a
 * ChunkCommandDao.
 */
public final class SingleArgProvider implements Factory<DataRangeReader> {
  public final Provider<ChunkCommandDao> databaseAccessProvider;

  public SingleArgProvider(Provider<ChunkCommandDao> databaseAccessProvider) {
    this.databaseAccessProvider = databaseAccessProvider;
  }

  @Override
  public DataRangeReader get() {
    // the reader receives the provider itself, not a resolved instance
    Provider<ChunkCommandDao> databaseAccess = databaseAccessProvider;
    return new DataRangeReader(databaseAccess);
  }
}
