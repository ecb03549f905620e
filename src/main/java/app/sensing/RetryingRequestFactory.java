/*
 * Dagger factory that returns a new ChannelFlowSource on every get(), built from its single
 * provider's value cast to ClientEventMapper.
 */
package app.sensing;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RetryingRequestFactory implements Factory {

  public final Provider provider;

  public RetryingRequestFactory(Provider provider) {
    this.provider = provider;
  }

  @Override
  public final Object get() {
    return new ChannelFlowSource((ClientEventMapper) this.provider.get());
  }
}
