package app.sensing;

import nb.a_2;

public final class RepositoryHolder {

  public final a_2 repository;

  public RepositoryHolder() {
      // Always uses the shared SessionStreamProvider instance; nothing is injected.
      SessionStreamProvider orDefault = SessionStreamProvider.StreamHolder.instance;
      this.repository = orDefault;
  }
}
