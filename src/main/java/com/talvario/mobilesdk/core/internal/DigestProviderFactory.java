package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * A new SHA-256 digest source on each get(), for the device id.
 */
public final class DigestProviderFactory implements Factory<MessageDigestFactory> {
  private static final DigestProviderFactory INSTANCE = new DigestProviderFactory();

  public static DigestProviderFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public MessageDigestFactory get() {
    return new Sha256DigestProvider();
  }
}
