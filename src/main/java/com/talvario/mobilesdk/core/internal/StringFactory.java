/*
 * Provides the package name as a String, read from the Context through
 * AndroidContextHelper.getPackageName. A null name raises NullPointerException via
 * checkNotNullFromProvides.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class StringFactory implements Factory {
  private final Provider contextProvider;

  public StringFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideString((Context) contextProvider.get());
  }

  public static String provideString(Context context) {
    return (String) Preconditions.checkNotNullFromProvides(AndroidContextHelper.INSTANCE.getPackageName(context));
  }
}
