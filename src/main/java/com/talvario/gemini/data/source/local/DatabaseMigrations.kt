/*
 * Room schema migrations for the RecentPanic and VideoRequest tables, plus a database-open
 * callback that rebuilds three SQLite triggers. The migrations only add columns, so existing rows
 * survive and take the column default or NULL. The triggers derive RecentPanic.incidentTs and
 * driveId inside the database, both when a panic is written and when a drive is inserted.
 */
package com.talvario.gemini.data.source.local

import androidx.room.RoomDatabase
import com.talvario.gemini.data.model.entity.VideoConvertRequestStatus
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {

    /**
     * This migration adds the triggerDate column to RecentPanic
     */
    val migration2To3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // No default is given, so rows already present read triggerDate as NULL until it is
            // written.
            database.execSQL("ALTER TABLE RecentPanic ADD COLUMN triggerDate INTEGER")
        }
    }

    /**
     * This migration adds columns for a mp4 video conversion and converted links
     */
    val migration41To42: Migration = object : Migration(41, 42) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // DEFAULT 0 makes both request flags read as not requested on rows that existed before
            // the upgrade.
            database.execSQL("ALTER TABLE RecentPanic ADD COLUMN mp4_cabin_video_requested INTEGER DEFAULT 0")
            database.execSQL("ALTER TABLE RecentPanic ADD COLUMN mp4_road_video_requested INTEGER DEFAULT 0")

            // The default is the string form of VideoConvertRequestStatus.none placed between
            // single quotes, so the SQL literal follows whatever that value prints as.
            database.execSQL("ALTER TABLE RecentPanic ADD COLUMN mp4_cabin_video_request_status TEXT DEFAULT '" +
                    VideoConvertRequestStatus.none+"'")
            database.execSQL("ALTER TABLE RecentPanic ADD COLUMN mp4_road_video_request_status TEXT DEFAULT '" +
                    VideoConvertRequestStatus.none +"'")

            database.execSQL("ALTER TABLE RecentPanic ADD COLUMN mp4RoadVideo TEXT")
            database.execSQL("ALTER TABLE RecentPanic ADD COLUMN mp4CabinVideo TEXT")

            database.execSQL("ALTER TABLE VideoRequest ADD COLUMN mp4RoadVideo TEXT")
            database.execSQL("ALTER TABLE VideoRequest ADD COLUMN mp4CabinVideo TEXT")
        }
    }

    /**
     * Recreates the triggers that link recent panics to the drives they happened in
     */
    val triggersCallback = object : RoomDatabase.Callback() {
        // onOpen runs on every open, not only on upgrades. Each trigger is dropped and then
        // created, so the current definition replaces any older one.
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)

            db.execSQL("""  drop trigger if exists AddDriveIdToRecentPanics""".trimIndent())
            // On insert, incidentTs is copied from triggerDate for HIGH_ACC and EXT_BUTTON panics
            // or from mediaStartDatetime for APP panics. Then driveId takes the id of a drive
            // whose start_ts to end_ts range holds that time, with inclusive bounds. For example,
            // an APP panic at 1500 and a drive spanning 1000 to 2000 give incidentTs 1500 and that
            // drive's id. With no matching drive, the scalar subquery yields NULL.
            db.execSQL("""
                                create trigger IF NOT EXISTS AddDriveIdToRecentPanics AFTER insert on RecentPanic
                                begin
                                update RecentPanic set incidentTs=new.triggerDate
                                where RecentPanic.id = new.id and (source = "HIGH_ACC" OR source = "EXT_BUTTON");
                                update RecentPanic set incidentTs=new.mediaStartDatetime
                                where RecentPanic.id = new.id and source = "APP";
                                update RecentPanic set driveId=
                                (SELECT id as MyDriveId FROM MyDrivesItem
                                where ((source = "HIGH_ACC" OR source = "EXT_BUTTON") and 
                                new.triggerDate >= start_ts and new.triggerDate <= end_ts)
                                OR (source = "APP" and 
                                new.mediaStartDatetime >= start_ts and new.mediaStartDatetime <= end_ts))
                                where RecentPanic.id = new.id;
                                end;
                                """.trimIndent())

            db.execSQL("""  drop trigger if exists UpdateRecentPanicsTrigger""".trimIndent())
            // Runs the same steps as the insert trigger when mediaStartDatetime or triggerDate
            // change. Its own updates write only incidentTs and driveId, so it does not fire
            // itself again.
            db.execSQL("""
                                create trigger IF NOT EXISTS UpdateRecentPanicsTrigger AFTER update of mediaStartDatetime,triggerDate on RecentPanic
                                begin
                                update RecentPanic set incidentTs=new.triggerDate
                                where RecentPanic.id = new.id and (source = "HIGH_ACC" OR source = "EXT_BUTTON");
                                update RecentPanic set incidentTs=new.mediaStartDatetime
                                where RecentPanic.id = new.id and source = "APP";
                                update RecentPanic set driveId=
                                (SELECT id as MyDriveId FROM MyDrivesItem
                                where ((source = "HIGH_ACC" OR source = "EXT_BUTTON") and 
                                new.triggerDate >= start_ts and new.triggerDate <= end_ts)
                                OR (source = "APP" and 
                                new.mediaStartDatetime >= start_ts and new.mediaStartDatetime <= end_ts))
                                where RecentPanic.id = new.id;
                                end;
                                """.trimIndent())

            db.execSQL("""  drop trigger if exists LinkDriveIdToRecentPanics""".trimIndent())

            // Links in the reverse direction: a newly inserted drive claims every panic whose
            // incidentTs lies in its range, which covers panics stored before their drive. Panics
            // with NULL incidentTs never match.
            db.execSQL("""
                                create trigger IF NOT EXISTS LinkDriveIdToRecentPanics AFTER insert on MyDrivesItem
                                begin
                                update RecentPanic set driveId=new.id
                                where incidentTs>=new.start_ts and incidentTs<=new.end_ts;
                                end;
                                """.trimIndent())
        }
    }
}
