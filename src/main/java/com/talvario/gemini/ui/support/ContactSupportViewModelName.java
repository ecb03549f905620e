/*
 * Supplies the fully qualified class name that ContactSupportViewModelKey returns as the view
 * model key.
 */
package com.talvario.gemini.ui.support;

public abstract class ContactSupportViewModelName {

  public static String getViewModelClassName() {
    return "com.talvario.gemini.ui.support.ContactSupportViewModel";
  }
}
