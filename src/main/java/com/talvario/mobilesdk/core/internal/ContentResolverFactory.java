/*
 * Dagger factory for a ContentResolver. get() takes a Context from its provider and passes it to
 * provideContentResolver. That method asks AndroidContextHelper for the resolver and throws if it
 * gets null. Callers can also use the static method directly, without a provider.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentResolverFactory implements Factory<ContentResolver> {
  private final Provider<Context> contextProvider;

  public ContentResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver(contextProvider.get());
  }

  public static ContentResolver provideContentResolver(Context context) {
    return Preconditions.checkNotNullFromProvides(AndroidContextHelper.INSTANCE.getContentResolver(context));
  }
}
