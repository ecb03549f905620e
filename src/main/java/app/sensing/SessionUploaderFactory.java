/*
 * Dagger factory that builds a new UploadRequestSender on each get() from a lazily resolved upload
 * API, a key-value source and an availability value.
 */
package app.sensing;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class SessionUploaderFactory implements Factory {

  public final Provider keyValue;

  public final Provider uploadApi;

  public final Provider wifi;

  /**
   * The first argument becomes uploadApi and the second keyValue, the reverse of the field order.
   * The third argument feeds wifi, whose value is cast to Availability.
   */
  public SessionUploaderFactory(Provider provider, Provider provider2, WifiScannerProvider wifiScannerProvider) {
    this.uploadApi = provider;
    this.keyValue = provider2;
    this.wifi = wifiScannerProvider;
  }

  /**
   * The Lazy from DoubleCheck.lazy calls the upload API provider only on first use, then keeps
   * returning that same instance.
   */
  @Override
  public final Object get() {
    // uploadApi is passed through DoubleCheck.lazy, while the other two are read with get().
    return new UploadRequestSender(
        DoubleCheck.lazy(this.uploadApi),
        (KeyValueSource) this.keyValue.get(),
        (Availability) this.wifi.get());
  }
}
