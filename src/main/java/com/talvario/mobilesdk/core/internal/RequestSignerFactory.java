/*
 * Dagger factory that builds a new DeviceIdGenerator on each get(). It reads a
 * MessageDigestFactory, a HashFunction and a bound String from its providers and passes them to
 * the constructor in that order. It calls the constructor directly, so there is no null check.
 */
package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestSignerFactory implements Factory<DeviceIdGenerator> {
  private final Provider<MessageDigestFactory> digestProvider;

  private final Provider<HashFunction> hashProvider;

  private final Provider<String> stringProvider;

  public RequestSignerFactory(Provider<MessageDigestFactory> digestProvider,
      Provider<HashFunction> hashProvider, Provider<String> stringProvider) {
    this.digestProvider = digestProvider;
    this.hashProvider = hashProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public DeviceIdGenerator get() {
    MessageDigestFactory digestFactory = digestProvider.get();
    HashFunction hashFunction = hashProvider.get();
    String value = stringProvider.get();
    return new DeviceIdGenerator(digestFactory, hashFunction, value);
  }
}
