/*
 * Dagger factory for PackageInfo. get() takes a Context from its provider, and providePackageInfo
 * asks AndroidContextHelper for the package info, throwing if it gets null.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PackageInfoFactory implements Factory<PackageInfo> {
  private final Provider<Context> contextProvider;

  public PackageInfoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageInfo get() {
    return providePackageInfo(contextProvider.get());
  }

  public static PackageInfo providePackageInfo(Context context) {
    return Preconditions.checkNotNullFromProvides(AndroidContextHelper.INSTANCE.getPackageInfo(context));
  }
}
