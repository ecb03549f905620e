package app.sensing;

import nb.a_2;

import ya.c_2;

public final class RetryingRequestFactory implements c_2 {

  public final a_2 provider;

  public RetryingRequestFactory(a_2 provider) {
    this.provider = provider;
  }

  @Override
  public final Object get() {
    // Builds a new ChannelFlowSource per call, asking the provider for its mapper each time.
    return new ChannelFlowSource((ClientEventMapper) this.provider.get());
  }
}
