/*
 * Wraps the ContentResolver from its single provider in a SecureSettingsReader, creating a new
 * reader on every get() call.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.ContentResolver;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContentResolverFactory2 implements Factory {
  private final Provider provider;

  public ContentResolverFactory2(Provider provider) {
    this.provider = provider;
  }

  @Override
  public SecureSettingsReader get() {
    ContentResolver contentResolver = (ContentResolver) provider.get();
    return new SecureSettingsReader(contentResolver);
  }
}
