package app.sensing;

import javax.inject.Provider;

public final class ProviderHolder {
  public final Provider provider;

  /**
   * Accepts only a StatusProvider but stores it under the wider Provider type.
   */
  public ProviderHolder(StatusProvider provider) {
    this.provider = provider;
  }
}
