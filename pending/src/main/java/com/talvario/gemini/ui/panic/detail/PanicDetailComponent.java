package com.talvario.gemini.ui.panic.detail;

/**
 * Injects AbstractPanicDetailFragment; HiltPanicDetailBaseFragment.inject casts its generated
 * component to this type.
 */
public interface PanicDetailComponent {
    void inject(AbstractPanicDetailFragment injectedInstance);
}
