package com.talvario.mobilesdk.core.internal;

import kotlin.text.StringsKt;

/**
 * Static helper; the class is abstract and has only static members.
 */
public abstract class StringSuffixUtils {
  public static final String appendIfMissing(String text, char suffix) {
    return appendIfMissingImpl(text, suffix);
  }

  private static final String appendIfMissingImpl(String text, char suffix) {
    // Appends suffix only when text is empty or last(text) differs from it, so repeated calls add it at most once.
    return text.isEmpty() || StringsKt.last(text) != suffix ? text + suffix : text;
  }
}
