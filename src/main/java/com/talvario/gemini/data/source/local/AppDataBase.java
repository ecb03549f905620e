package com.talvario.gemini.data.source.local;

import androidx.room.RoomDatabase;

import com.talvario.gemini.configuration.RemoteConfigurationDao;

/**
 * Room database base class exposing DAOs through abstract accessors that the concrete database
 * subclass supplies. Each accessor's return type is what decides which DAO a caller receives.
 */
public abstract class AppDataBase extends RoomDatabase {

    public abstract DriveDetailThumbnailsDao driveGeocodeDao();

    public abstract DriveGeocodeDao driveThumbnailDao();

    public abstract DriveListThumbnailDao recentPanicDao();

    public abstract RecentPanicDao driveDao();

    public abstract MyDrivesDao videoRequestDao();

    /**
     * DAO for remote configuration persistence.
     */
    public abstract RemoteConfigurationDao remoteConfigurationDao();

    public abstract VideoRequestDao myDrivesDao();
}
