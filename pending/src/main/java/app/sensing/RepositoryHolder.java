/*
 * Holds one Provider, always set by the constructor to the shared
 * SessionStreamProvider.StreamHolder.instance.
 */
package app.sensing;

import javax.inject.Provider;

public final class RepositoryHolder {

  public final Provider repository;

  public RepositoryHolder() {
      SessionStreamProvider orDefault = SessionStreamProvider.StreamHolder.instance;
      this.repository = orDefault;
  }
}
