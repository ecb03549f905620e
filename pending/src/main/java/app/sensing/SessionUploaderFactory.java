package app.sensing;

import nb.a_2;

import ya.b_2;
import ya.c_2;

public final class SessionUploaderFactory implements c_2 {

  public final a_2 keyValue;

  public final a_2 uploadApi;

  public final a_2 wifi;

  public SessionUploaderFactory(a_2 provider, a_2 provider2, WifiScannerProvider wifiScannerProvider) {
    // provider goes to uploadApi and provider2 to keyValue, the reverse of field order.
    this.uploadApi = provider;
    this.keyValue = provider2;
    this.wifi = wifiScannerProvider;
  }

  @Override
  public final Object get() {
    // uploadApi is passed through b_2.a, while the other two are read with get().
    return new UploadRequestSender(
        b_2.a(this.uploadApi),
        (KeyValueSource) this.keyValue.get(),
        (Availability) this.wifi.get());
  }
}
