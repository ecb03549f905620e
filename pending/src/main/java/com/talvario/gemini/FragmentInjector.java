package com.talvario.gemini;

/**
 * Injection entry point for BaseFragment; ScreenComponent implements it.
 */
public interface FragmentInjector {
    void injectFragment(BaseFragment baseFragment);
}
