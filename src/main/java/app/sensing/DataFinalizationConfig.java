/*
 * Immutable flag for whether the data custodian is enabled. Equality and hashing depend on that
 * flag alone.
 */
package app.sensing;

public final class DataFinalizationConfig extends Base {
    public final boolean dataCustodianEnabled;

    // Uses the default of a disabled data custodian.
    public DataFinalizationConfig(int marker) {
        // The int marker is ignored, so every call gives a disabled custodian.
        this(false);
    }

    public DataFinalizationConfig(boolean dataCustodianEnabled) {
        super(0);
        this.dataCustodianEnabled = dataCustodianEnabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataFinalizationConfig)) {
            return false;
        }
        DataFinalizationConfig otherSource = (DataFinalizationConfig) other;
        return this.dataCustodianEnabled == otherSource.dataCustodianEnabled;
    }

    @Override
    public final int hashCode() {
        // The hash is 1 when enabled and 0 when disabled, so equal instances always share a hash.
        boolean dataCustodianEnabled = this.dataCustodianEnabled;
        if (dataCustodianEnabled) {
            return 1;
        }
        return dataCustodianEnabled ? 1 : 0;
    }

    @Override
    public final String toString() {
        // The printed label reads DataFinalizationConfiguration with an is-prefixed field name, so
        // log searches should use that text.
        return "DataFinalizationConfiguration(isDataCustodianEnabled=" + this.dataCustodianEnabled + ")";
    }
}
