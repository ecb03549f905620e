/*
 * Creates a ServerTimeInterceptor around the LongEventSink that its one provider must yield,
 * building a new interceptor on every get().
 */
package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IdentityFactory implements Factory {
  private final Provider deviceIdProvider;

  public IdentityFactory(Provider deviceIdProvider) {
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public ServerTimeInterceptor get() {
    LongEventSink deviceIdInterceptor = (LongEventSink) deviceIdProvider.get();
    return new ServerTimeInterceptor(deviceIdInterceptor);
  }
}
