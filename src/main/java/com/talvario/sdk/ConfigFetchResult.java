package com.talvario.sdk;

/**
 * Outcome of one config fetch: whether to retry it, and whether the configuration changed.
 */
class ConfigFetchResult {

    /**
     * true if the fetch should be retried
     */
    final boolean needsReschedule;

    /**
     * true if config changed, false if not, null if get_config failed
     */
    final Boolean isChanged;

    ConfigFetchResult(boolean needsReschedule, Boolean isChanged) {
        this.isChanged = isChanged;
        this.needsReschedule = needsReschedule;
    }

    @Override
    public String toString() {
        return "ConfigFetchResult{" +
                "needsReschedule=" + needsReschedule +
                ", isChanged=" + isChanged +
                '}';
    }
}
