package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ChunkSerializer on every get() around the ChunkUploader from
 * sessionManagerProvider.
 */
public final class SessionHolderProvider implements Factory<ChunkSerializer> {
  public final Provider<ChunkUploader> sessionManagerProvider;

  public SessionHolderProvider(Provider<ChunkUploader> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ChunkSerializer get() {
    ChunkUploader sessionManager = sessionManagerProvider.get();
    return new ChunkSerializer(sessionManager);
  }
}
