/*
 * Dagger factory that creates a new TickFileUploader3 on each get() around the single provider's
 * value, cast to UploadApi.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SessionProvider implements Factory {
  public final Provider source;

  public SessionProvider(Provider source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    return new TickFileUploader3((UploadApi) source.get());
  }
}
