/*
 * Dagger factory that builds a new ActivityRecognitionFlowFactory on each get() from a LocationDao
 * and an ActivityTypeMapper.
 */
package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactoryProvider implements Factory {
    public final Provider locationDaoProvider;
    public final Provider activityTypeMapperProvider;

    public SessionFactoryProvider(Provider provider, Provider provider2) {
        this.locationDaoProvider = provider;
        this.activityTypeMapperProvider = provider2;
    }

    @Override
    public final Object get() {
        // Both dependencies are resolved at each call, in the order the constructor expects them.
        LocationDao locationDao = (LocationDao) this.locationDaoProvider.get();
        ActivityTypeMapper activityTypeMapper = (ActivityTypeMapper) this.activityTypeMapperProvider.get();
        return new ActivityRecognitionFlowFactory(locationDao, activityTypeMapper);
    }
}
