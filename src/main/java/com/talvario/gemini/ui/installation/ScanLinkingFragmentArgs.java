/*
 * Reads the tagMacAddress and activationCode strings from a Bundle into a private map through
 * fromBundle, which is the only way to build an instance because the constructor is private. A
 * missing key falls back to an empty string, but a key that is present with a null value is
 * rejected. The getters read back from the map, and equals, hashCode and toString are all derived
 * from the two getter values.
 */
package com.talvario.gemini.ui.installation;

import android.os.Bundle;

import java.util.HashMap;

public class ScanLinkingFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
private ScanLinkingFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
public static ScanLinkingFragmentArgs fromBundle(Bundle bundle) {
    ScanLinkingFragmentArgs __result = new ScanLinkingFragmentArgs();
    bundle.setClassLoader(ScanLinkingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tagMacAddress")) {
      String tagMacAddress;
      tagMacAddress = bundle.getString("tagMacAddress");
      // Bundle.getString also returns null when the key maps to a non-String value, so that case
      // throws as well.
      if (tagMacAddress == null) {
        throw new IllegalArgumentException("Argument \"tagMacAddress\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tagMacAddress", tagMacAddress);
    } else {
      __result.arguments.put("tagMacAddress", "");
    }
    if (bundle.containsKey("activationCode")) {
      String activationCode;
      activationCode = bundle.getString("activationCode");
      if (activationCode == null) {
        throw new IllegalArgumentException("Argument \"activationCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("activationCode", activationCode);
    } else {
      __result.arguments.put("activationCode", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
public String getActivationCode() {
    return (String) arguments.get("activationCode");
  }

  @SuppressWarnings("unchecked")
public String getTagMacAddress() {
    return (String) arguments.get("tagMacAddress");
  }

  @Override
  @SuppressWarnings("unchecked")
public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ScanLinkingFragmentArgs that = (ScanLinkingFragmentArgs) object;
    // fromBundle puts both keys in the map on every path, so these presence checks always agree
    // between two instances. The value comparisons decide equality.
    if (arguments.containsKey("tagMacAddress") != that.arguments.containsKey("tagMacAddress")) {
      return false;
    }
    if (getTagMacAddress() != null ? !getTagMacAddress().equals(that.getTagMacAddress()) : that.getTagMacAddress() != null) {
      return false;
    }
    if (arguments.containsKey("activationCode") != that.arguments.containsKey("activationCode")) {
      return false;
    }
    if (getActivationCode() != null ? !getActivationCode().equals(that.getActivationCode()) : that.getActivationCode() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
public int hashCode() {
    int result = 1;
    // Example: tagMacAddress "A" (hash 65) and activationCode "B" (hash 66) give 31*1+65 = 96,
    // then 31*96+66 = 3042.
    result = 31 * result + (getTagMacAddress() != null ? getTagMacAddress().hashCode() : 0);
    result = 31 * result + (getActivationCode() != null ? getActivationCode().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
public String toString() {
    return "ScanLinkingFragmentArgs{"
        + "tagMacAddress=" + getTagMacAddress()
        + ", activationCode=" + getActivationCode()
        + "}";
  }
}
