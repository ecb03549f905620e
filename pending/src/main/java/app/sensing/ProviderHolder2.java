package app.sensing;

import javax.inject.Provider;

/**
 * The field is a raw Provider, so get() returns Object and callers must cast.
 */
public final class ProviderHolder2 {
    public final Provider sourceProvider;

    public ProviderHolder2(SourceProviderFactory provider) {
        this.sourceProvider = provider;
    }
}
