package com.talvario.mobilesdk.core.internal;

import android.content.Context;

/**
 * Both get() and the static provideString resolve the string from the given Context through
 * AndroidContextHelper.getPackageName.
 */
public final class StringFactory implements ya.c_2 {
  private final nb.a_2 contextProvider;

  public StringFactory(nb.a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideString((Context) contextProvider.get());
  }

  /**
   * Static so it can be called without a factory instance.
   */
  public static String provideString(Context context) {
    return (String) ya.e_2.d(AndroidContextHelper.instance.getPackageName(context));
  }
}
