/*
 * Single static setter that stores a VehicleProvisioningHandler in a ScanLinkingFragment's
 * provisioningHandler field.
 */
package com.talvario.gemini.ui.installation;

import com.talvario.gemini.VehicleProvisioningHandler;

public abstract class ScanLinkingMembersInjector {
  public static void injectDependency(ScanLinkingFragment instance,
      VehicleProvisioningHandler provisioningHandler) {
    instance.provisioningHandler = provisioningHandler;
  }
}
