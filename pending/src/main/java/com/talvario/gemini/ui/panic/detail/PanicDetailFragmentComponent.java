package com.talvario.gemini.ui.panic.detail;

/**
 * Injects a PanicDetailFragment; HiltPanicDetailFragment.inject casts its generated component to
 * this type.
 */
public interface PanicDetailFragmentComponent {
    void inject(PanicDetailFragment fragment);
}
