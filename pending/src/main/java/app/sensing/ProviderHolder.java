package app.sensing;

public final class ProviderHolder {
  public final nb.a_2 provider;

  /**
   * Accepts only a StatusProvider but stores it under the wider nb.a_2 type.
   */
  public ProviderHolder(StatusProvider provider) {
    this.provider = provider;
  }
}
