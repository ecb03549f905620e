/*
 * Dagger factory that lets ApiLevelSelectors choose a PermissionVersionSource from two providers
 * and rejects a null choice.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResultProvider implements Factory {
    public final Provider configProvider;
    public final Provider fallbackProvider;

    public ResultProvider(Provider fallbackProvider) {
        // This provider is fixed to the shared ConfigProvider2 holder instance; only the fallback
        // comes from the caller.
        this.configProvider = ConfigProvider2.Holder.instance;
        this.fallbackProvider = fallbackProvider;
    }

    @Override
    public final Object get() {
        return (PermissionVersionSource) Preconditions.checkNotNullFromProvides(
                ApiLevelSelectors.INSTANCE.selectAutoRevokePermissionChecker(this.configProvider, this.fallbackProvider));
    }
}
