/*
 * Dagger factory: get() takes a Context from the provider on each call and passes it to
 * newInstance, so every call builds a separate TagEnvImpl. The static create and newInstance give
 * access without holding a factory.
 */
package com.talvario.sdk;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new TagEnvImpl around the context.
 */
public final class TagEnvImpl_Factory implements Factory<TagEnvImpl> {
  private final Provider<Context> contextProvider;

  public TagEnvImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TagEnvImpl get() {
    return newInstance(contextProvider.get());
  }

  public static TagEnvImpl_Factory create(Provider<Context> contextProvider) {
    return new TagEnvImpl_Factory(contextProvider);
  }

  public static TagEnvImpl newInstance(Context context) {
    return new TagEnvImpl(context);
  }
}
