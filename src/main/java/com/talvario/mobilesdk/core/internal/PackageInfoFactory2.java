/*
 * Wraps the PackageInfo from its single provider in a new PackageVersionProvider on each get()
 * call.
 */
package com.talvario.mobilesdk.core.internal;

import android.content.pm.PackageInfo;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PackageInfoFactory2 implements Factory {
  private final Provider provider;

  public PackageInfoFactory2(Provider provider) {
    this.provider = provider;
  }

  @Override
  public PackageVersionProvider get() {
    PackageInfo packageInfo = (PackageInfo) provider.get();
    return new PackageVersionProvider(packageInfo);
  }
}
