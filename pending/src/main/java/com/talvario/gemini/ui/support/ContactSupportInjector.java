package com.talvario.gemini.ui.support;

/**
 * BaseContactSupportFragment2.inject casts the generated component to this type.
 */
public interface ContactSupportInjector {

    void inject(ContactSupportFragment fragment);
}
