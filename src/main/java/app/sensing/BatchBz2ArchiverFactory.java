/*
 * Dagger factory that creates a new BatchBz2Archiver on each get() from the EventStream its single
 * provider yields; any other value type fails the cast.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BatchBz2ArchiverFactory implements Factory {
    public final Provider dataShareManagerProvider;

    public BatchBz2ArchiverFactory(Provider dataShareManagerProvider) {
        this.dataShareManagerProvider = dataShareManagerProvider;
    }

    @Override
    public final Object get() {
        EventStream dataShareManager = (EventStream) dataShareManagerProvider.get();
        return new BatchBz2Archiver(dataShareManager);
    }
}
