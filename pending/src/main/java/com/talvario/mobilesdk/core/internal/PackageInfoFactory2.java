package com.talvario.mobilesdk.core.internal;

import android.content.pm.PackageInfo;

/**
 * Each get() reads the provider again and builds a new PackageVersionProvider.
 */
public final class PackageInfoFactory2 implements ya.c_2 {
  private final nb.a_2 provider;

  public PackageInfoFactory2(nb.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public PackageVersionProvider get() {
    // Throws ClassCastException if the provider does not yield a PackageInfo.
    PackageInfo packageInfo = (PackageInfo) provider.get();
    return new PackageVersionProvider(packageInfo);
  }
}
