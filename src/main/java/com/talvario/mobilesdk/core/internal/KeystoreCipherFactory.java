package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * Decrypts values the legacy SDK encrypted with its key in the Android key store.
 */
public final class KeystoreCipherFactory implements Factory<CryptoHelper> {
  private static final KeystoreCipherFactory INSTANCE = new KeystoreCipherFactory();

  public static KeystoreCipherFactory getInstance() {
    return INSTANCE;
  }

  public static CryptoHelper provide() {
    return new KeystoreCipher();
  }

  @Override
  public CryptoHelper get() {
    return provide();
  }
}
