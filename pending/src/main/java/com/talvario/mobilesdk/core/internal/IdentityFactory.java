package com.talvario.mobilesdk.core.internal;

/**
 * Wraps the LongEventSink from deviceIdProvider in a new ServerTimeInterceptor on each get().
 */
public final class IdentityFactory implements ya.c_2 {
  private final nb.a_2 deviceIdProvider;

  public IdentityFactory(nb.a_2 deviceIdProvider) {
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public ServerTimeInterceptor get() {
    LongEventSink deviceIdInterceptor = (LongEventSink) deviceIdProvider.get();
    return new ServerTimeInterceptor(deviceIdInterceptor);
  }
}
