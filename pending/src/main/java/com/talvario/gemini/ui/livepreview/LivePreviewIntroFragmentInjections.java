/*
 * Field injectors for LivePreviewIntroFragment: each static method writes one dependency straight
 * into the fragment, the CredentialsLoader into its credentialManager field and the WifiManager
 * into its wifiManager field.
 */
package com.talvario.gemini.ui.livepreview;

import android.net.wifi.WifiManager;

import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader;

public abstract class LivePreviewIntroFragmentInjections {
  public static void injectCredentialsLoader(LivePreviewIntroFragment livePreviewIntroFragment,
      CredentialsLoader credentialsLoader) {
    livePreviewIntroFragment.credentialManager = credentialsLoader;
  }

  public static void injectWifiManager(LivePreviewIntroFragment livePreviewIntroFragment,
      WifiManager wifiManager) {
    livePreviewIntroFragment.wifiManager = wifiManager;
  }
}
