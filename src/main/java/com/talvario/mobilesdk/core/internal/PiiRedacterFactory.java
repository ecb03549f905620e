package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;

/**
 * The redacter that shortens or hashes personal data before it is logged.
 */
public final class PiiRedacterFactory implements Factory<StringCipher> {
  private static final PiiRedacterFactory INSTANCE = new PiiRedacterFactory();

  public static PiiRedacterFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public StringCipher get() {
    return HashingPiiRedacter.INSTANCE;
  }
}
