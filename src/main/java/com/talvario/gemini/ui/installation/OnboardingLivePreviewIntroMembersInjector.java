/*
 * Static setter that stores a WifiManager in an OnboardingLivePreviewIntroFragment's wifiManager
 * field.
 */
package com.talvario.gemini.ui.installation;

import android.net.wifi.WifiManager;

public abstract class OnboardingLivePreviewIntroMembersInjector {
  public static void injectWifiManager(OnboardingLivePreviewIntroFragment instance,
      WifiManager wifiManager) {
    instance.wifiManager = wifiManager;
  }
}
