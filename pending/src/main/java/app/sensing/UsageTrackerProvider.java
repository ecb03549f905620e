package app.sensing;

import android.app.usage.UsageStatsManager;

public final class UsageTrackerProvider implements ya.c_2 {
    public final nb.a_2 usageStatsProvider;

    public UsageTrackerProvider(nb.a_2 usageStatsProvider) {
        this.usageStatsProvider = usageStatsProvider;
    }

    @Override
    public final Object get() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) usageStatsProvider.get();
        return new AppStandbyBucketSource(usageStatsManager);
    }
}
