/*
 * Immutable value holding a chunk size limit and a chunk timeout in milliseconds, with value-based
 * equality.
 */
package app.sensing;

public final class DataStoreConfig {
    public final int chunkMaxSize;
    public final long chunkTimeoutMillis;

    /**
     * Delegates to the two-argument constructor with chunkMaxSize 800 and chunkTimeoutMillis 1000.
     */
    public DataStoreConfig(int i) {
        this(800, 1000L);
    }

    public DataStoreConfig(int chunkMaxSize, long chunkTimeoutMillis) {
        this.chunkMaxSize = chunkMaxSize;
        this.chunkTimeoutMillis = chunkTimeoutMillis;
    }

    public String toString() {
        return StringBuilderUtils.appendAndBuild(new StringBuilder("DataStoreConfig(chunkMaxSize=").append(this.chunkMaxSize)
                .append(", chunkTimeoutMillis="), this.chunkTimeoutMillis, ')');
    }

    public int hashCode() {
        // For 800 and 1000 the hash is 800 * 31 + 1000 = 25800, since Long.hashCode(1000) is 1000.
        return (Integer.hashCode(this.chunkMaxSize) * 31) + Long.hashCode(this.chunkTimeoutMillis);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataStoreConfig)) {
            return false;
        }
        DataStoreConfig dataStoreConfig = (DataStoreConfig) obj;
        if (this.chunkMaxSize != dataStoreConfig.chunkMaxSize) {
            return false;
        }
        // Both fields must match, so equal configs also share a hash code.
        return this.chunkTimeoutMillis == dataStoreConfig.chunkTimeoutMillis;
    }
}
