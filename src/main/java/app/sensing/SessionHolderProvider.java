package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ChunkSerializer on every get() around the FileHandle from
 * sessionManagerProvider.
 */
public final class SessionHolderProvider implements Factory<ChunkSerializer> {
  public final Provider<FileHandle> sessionManagerProvider;

  public SessionHolderProvider(Provider<FileHandle> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ChunkSerializer get() {
    FileHandle sessionManager = sessionManagerProvider.get();
    return new ChunkSerializer(sessionManager);
  }
}
