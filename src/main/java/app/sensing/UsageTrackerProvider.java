/*
 * Dagger factory that builds a new AppStandbyBucketSource around the UsageStatsManager from its
 * provider on each get().
 */
package app.sensing;

import android.app.usage.UsageStatsManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class UsageTrackerProvider implements Factory {
    public final Provider usageStatsProvider;

    public UsageTrackerProvider(Provider usageStatsProvider) {
        this.usageStatsProvider = usageStatsProvider;
    }

    @Override
    public final Object get() {
        // The cast throws ClassCastException if the provider supplies anything other than a
        // UsageStatsManager.
        UsageStatsManager usageStatsManager = (UsageStatsManager) usageStatsProvider.get();
        return new AppStandbyBucketSource(usageStatsManager);
    }
}
