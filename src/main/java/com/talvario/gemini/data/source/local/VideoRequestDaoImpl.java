/*
 * Stores VideoRequest objects in the Room table `VideoRequest` and reads them back, turning each
 * object into 17 columns and each row back into an object. Writes go through
 * CoroutinesRoom.execute, each in its own transaction, and use prepared adapters that bind fields
 * by position. Reads return Flows that rerun their query whenever the table is invalidated. The
 * one Converter and the private enum/string helpers are shared by both paths, so the write mapping
 * and the read mapping must stay in step. Every statement's column order must also match the bind
 * indexes its binder uses.
 */
package com.talvario.gemini.data.source.local;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import com.talvario.gemini.data.model.entity.Converter;
import com.talvario.gemini.data.model.entity.CustomerNotificationStatus;
import com.talvario.gemini.data.model.entity.GeminiDownloadsStatus;
import com.talvario.gemini.data.model.entity.IncidentSource;
import com.talvario.gemini.data.model.entity.Links;
import com.talvario.gemini.data.model.entity.VideoRequest;
import com.talvario.gemini.types.utils.ProcessedState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements VideoRequestDao over a RoomDatabase. Each public method either suspends on the
 * Continuation it is given or returns a Flow. None of them touch the database on the calling
 * thread directly.
 */
public final class VideoRequestDaoImpl implements VideoRequestDao {

    /**
     * Supplies transactions, invalidation tracking and the executor for every statement in this
     * class.
     */
    private final RoomDatabase database;

    /**
     * Runs the INSERT OR IGNORE statement. Its bind method fills placeholders 1 to 17 in the order
     * of the INSERT column list.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Turns Date and IncidentSource values into column values and back, for both the binders and
     * the cursor readers. Its null handling is its own, so every result is checked for null before
     * it is bound.
     */
    private final Converter converter = new Converter();

    /**
     * Runs UPDATE OR REPLACE keyed by id. It binds 18 placeholders: the 17 columns, then the id
     * again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Runs a single statement that empties the table. It is acquired and released around each
     * clearAll call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Runs a DELETE keyed only by the id of the VideoRequest passed in.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Builds the four statement holders once. The anonymous subclasses capture this instance so
     * they can reach the converter and the enum helpers while binding.
     */
    public VideoRequestDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                // The adapter is raw, so the cast is where a value that is not a VideoRequest
                // fails, with a ClassCastException.
                bindInsertValues(statement, (VideoRequest) value);
            }

            // Binds index n to the n-th column named in createQuery. Adding or moving a column
            // means changing both places in the same order.
            protected void bindInsertValues(SupportSQLiteStatement statement, VideoRequest value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // Each of the four dates goes Date to Long through the converter. A null Long is
                // bound as SQL NULL, because bindLong takes only a primitive.
                Long startTimeAsLong = VideoRequestDaoImpl.this.converter.fromDate(value.getStartTime());
                if (startTimeAsLong == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, startTimeAsLong.longValue());
                }
                Long endTimeAsLong = VideoRequestDaoImpl.this.converter.fromDate(value.getEndTime());
                if (endTimeAsLong == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, endTimeAsLong.longValue());
                }
                Long createdDateAsLong = VideoRequestDaoImpl.this.converter.fromDate(value.getCreatedDate());
                if (createdDateAsLong == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, createdDateAsLong.longValue());
                }
                Long downloadedDateAsLong = VideoRequestDaoImpl.this.converter.fromDate(value.getDownloadedDate());
                if (downloadedDateAsLong == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, downloadedDateAsLong.longValue());
                }
                // There is no null check on status. Switching on a null enum throws
                // NullPointerException, so inserting a request with no status fails before the
                // statement runs.
                statement.bindString(6, VideoRequestDaoImpl.this.geminiDownloadsStatusToString(value.getStatus()));
                // The converter decides what a missing source becomes. A null result is stored as
                // NULL in column 7.
                String sourceAsString = VideoRequestDaoImpl.this.converter.sourceEnumToString(value.getSource());
                if (sourceAsString == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, sourceAsString);
                }
                // The notification status is optional. It is checked for null here because the
                // string helper would throw on null.
                if (value.getCustomerNotificationStatus() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, VideoRequestDaoImpl.this.customerNotificationStatusToString(value.getCustomerNotificationStatus()));
                }
                // Like status, processedState must be non-null, or the switch in
                // processedStateToString throws NullPointerException.
                statement.bindString(9, VideoRequestDaoImpl.this.processedStateToString(value.getProcessedState()));
                // The Links value is flattened into columns 10 to 17, one nullable string each, in
                // the same order as the Links constructor arguments used when reading.
                Links links = value.getLinks();
                if (links != null) {
                    if (links.getDetail() == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, links.getDetail());
                    }
                    if (links.getIncidentLink() == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, links.getIncidentLink());
                    }
                    if (links.getCabinVideo() == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, links.getCabinVideo());
                    }
                    if (links.getRoadVideo() == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, links.getRoadVideo());
                    }
                    if (links.getCVideoImageLink() == null) {
                        statement.bindNull(14);
                    } else {
                        statement.bindString(14, links.getCVideoImageLink());
                    }
                    if (links.getRVideoImageLink() == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, links.getRVideoImageLink());
                    }
                    if (links.getMp4RoadVideo() == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, links.getMp4RoadVideo());
                    }
                    if (links.getMp4CabinVideo() == null) {
                        statement.bindNull(17);
                        // Both branches return, so when links is present the block of NULL
                        // bindings below is skipped.
                        return;
                    } else {
                        statement.bindString(17, links.getMp4CabinVideo());
                        return;
                    }
                }
                // Reached only when links is null. It fills all eight link columns with NULL,
                // which the readers then turn back into a null Links.
                statement.bindNull(10);
                statement.bindNull(11);
                statement.bindNull(12);
                statement.bindNull(13);
                statement.bindNull(14);
                statement.bindNull(15);
                statement.bindNull(16);
                statement.bindNull(17);
            }

            @Override
            protected String createQuery() {
                // If the row breaks a table constraint, OR IGNORE makes SQLite skip it instead of
                // raising an error, and any existing row stays as it was.
                return "INSERT OR IGNORE INTO `VideoRequest` (`id`,`startTime`,`endTime`,`createdDate`,`downloadedDate`,`status`,`source`,`customerNotificationStatus`,`processedState`,`detail`,`incidentLink`,`cabinVideo`,`roadVideo`,`cVideoImageLink`,`rVideoImageLink`,`mp4RoadVideo`,`mp4CabinVideo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same 17 values as the insert adapter, at the same indexes, plus the key at
        // index 18.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bindUpdateValues(statement, (VideoRequest) value);
            }

            // Unlike the insert binder, this has no early return inside the links branch. Both
            // branches fall through to the final id binding, which must always run.
            protected void bindUpdateValues(SupportSQLiteStatement statement, VideoRequest value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                Long startTimeAsLong = VideoRequestDaoImpl.this.converter.fromDate(value.getStartTime());
                if (startTimeAsLong == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, startTimeAsLong.longValue());
                }
                Long endTimeAsLong = VideoRequestDaoImpl.this.converter.fromDate(value.getEndTime());
                if (endTimeAsLong == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, endTimeAsLong.longValue());
                }
                Long createdDateAsLong = VideoRequestDaoImpl.this.converter.fromDate(value.getCreatedDate());
                if (createdDateAsLong == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, createdDateAsLong.longValue());
                }
                Long downloadedDateAsLong = VideoRequestDaoImpl.this.converter.fromDate(value.getDownloadedDate());
                if (downloadedDateAsLong == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, downloadedDateAsLong.longValue());
                }
                statement.bindString(6, VideoRequestDaoImpl.this.geminiDownloadsStatusToString(value.getStatus()));
                String sourceAsString = VideoRequestDaoImpl.this.converter.sourceEnumToString(value.getSource());
                if (sourceAsString == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, sourceAsString);
                }
                if (value.getCustomerNotificationStatus() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, VideoRequestDaoImpl.this.customerNotificationStatusToString(value.getCustomerNotificationStatus()));
                }
                statement.bindString(9, VideoRequestDaoImpl.this.processedStateToString(value.getProcessedState()));
                Links links = value.getLinks();
                if (links != null) {
                    if (links.getDetail() == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, links.getDetail());
                    }
                    if (links.getIncidentLink() == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, links.getIncidentLink());
                    }
                    if (links.getCabinVideo() == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, links.getCabinVideo());
                    }
                    if (links.getRoadVideo() == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, links.getRoadVideo());
                    }
                    if (links.getCVideoImageLink() == null) {
                        statement.bindNull(14);
                    } else {
                        statement.bindString(14, links.getCVideoImageLink());
                    }
                    if (links.getRVideoImageLink() == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, links.getRVideoImageLink());
                    }
                    if (links.getMp4RoadVideo() == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, links.getMp4RoadVideo());
                    }
                    if (links.getMp4CabinVideo() == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, links.getMp4CabinVideo());
                    }
                } else {
                    statement.bindNull(10);
                    statement.bindNull(11);
                    statement.bindNull(12);
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                }
                // The id is bound once more for the WHERE clause.
                if (value.getId() == null) {
                    // A null id binds NULL at index 18. In SQL, `id = NULL` is never true, so the
                    // update then matches no row.
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getId());
                }
            }

            @Override
            protected String createQuery() {
                // Only the row whose id equals the bound key is changed, and its id is set to the
                // same value. If another constraint conflicts, OR REPLACE makes SQLite delete the
                // conflicting rows instead of failing.
                return "UPDATE OR REPLACE `VideoRequest` SET `id` = ?,`startTime` = ?,`endTime` = ?,`createdDate` = ?,`downloadedDate` = ?,`status` = ?,`source` = ?,`customerNotificationStatus` = ?,`processedState` = ?,`detail` = ?,`incidentLink` = ?,`cabinVideo` = ?,`roadVideo` = ?,`cVideoImageLink` = ?,`rVideoImageLink` = ?,`mp4RoadVideo` = ?,`mp4CabinVideo` = ? WHERE `id` = ?";
            }
        };
        // Deletes the row with the request's id; the other fields are not compared.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // One placeholder, filled by bind below with the request's id.
                return "DELETE FROM `VideoRequest` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                VideoRequest request = (VideoRequest) entity;
                // Binding NULL here makes the WHERE clause `id = NULL`, which matches nothing.
                // Deleting a request with a null id therefore removes no row.
                if (request.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, request.getId());
                }
            }
        };
        // Has no parameters, so acquire hands back a statement that is ready to execute.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM VideoRequest";
            }
        };
    }

    /**
     * Writes the enum's constant name into the column. The result must match a case label in
     * stringToCustomerNotificationStatus so the value survives a round trip. For example,
     * DELIVERED is written as "DELIVERED" and read back as DELIVERED.
     */
    private String customerNotificationStatusToString(CustomerNotificationStatus value) {
        switch (value) {
            case CANNOT_CONNECT:
                return "CANNOT_CONNECT";
            case DELIVERED:
                return "DELIVERED";
            case ERROR:
                return "ERROR";
            default:
                // This branch is only reachable for a constant with no case label above. A null
                // argument fails earlier, at the switch itself, with NullPointerException.
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
        }
    }

    private CustomerNotificationStatus stringToCustomerNotificationStatus(String value) {
        // Calling hashCode on a null string throws NullPointerException before the switch runs.
        // The readers call this only after checking that the column is not NULL.
        value.hashCode();
        switch (value) {
            case "DELIVERED":
                return CustomerNotificationStatus.DELIVERED;
            case "ERROR":
                return CustomerNotificationStatus.ERROR;
            case "CANNOT_CONNECT":
                return CustomerNotificationStatus.CANNOT_CONNECT;
            default:
                // A stored string that matches none of the labels, such as one written in another
                // letter case, stops the whole read with this exception.
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * Gives the text form of column 6. Its five constants must match the five labels in
     * stringToGeminiDownloadsStatus.
     */
    private String geminiDownloadsStatusToString(GeminiDownloadsStatus value) {
        switch (value) {
            case PENDING:
                return "PENDING";
            case DOWNLOADED:
                return "DOWNLOADED";
            case ACKNOWLEDGED:
                return "ACKNOWLEDGED";
            case DISCARDED:
                return "DISCARDED";
            case UNKNOWN:
                return "UNKNOWN";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
        }
    }

    private GeminiDownloadsStatus stringToGeminiDownloadsStatus(String value) {
        // Status is read without an isNull check, so a NULL status column reaches this call and
        // throws NullPointerException here.
        value.hashCode();
        switch (value) {
            case "DOWNLOADED":
                return GeminiDownloadsStatus.DOWNLOADED;
            case "DISCARDED":
                return GeminiDownloadsStatus.DISCARDED;
            case "PENDING":
                return GeminiDownloadsStatus.PENDING;
            case "UNKNOWN":
                return GeminiDownloadsStatus.UNKNOWN;
            case "ACKNOWLEDGED":
                return GeminiDownloadsStatus.ACKNOWLEDGED;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * Gives the text form of column 9. Its six labels must stay in step with
     * stringToProcessedState.
     */
    private String processedStateToString(ProcessedState value) {
        switch (value) {
            case NOT_AVAILABLE:
                return "NOT_AVAILABLE";
            case AVAILABLE:
                return "AVAILABLE";
            case DELIVERED:
                return "DELIVERED";
            case DELETED:
                return "DELETED";
            case PROCESSING:
                return "PROCESSING";
            case UNKNOWN:
                return "UNKNOWN";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
        }
    }

    private ProcessedState stringToProcessedState(String value) {
        // processedState is read without an isNull check, so a NULL value in that column throws
        // here and fails the whole query emission.
        value.hashCode();
        switch (value) {
            case "DELETED":
                return ProcessedState.DELETED;
            case "DELIVERED":
                return ProcessedState.DELIVERED;
            case "NOT_AVAILABLE":
                return ProcessedState.NOT_AVAILABLE;
            case "UNKNOWN":
                return ProcessedState.UNKNOWN;
            case "PROCESSING":
                return ProcessedState.PROCESSING;
            case "AVAILABLE":
                return ProcessedState.AVAILABLE;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * Returns an empty list, so Room is handed no type converters to supply when it builds this
     * DAO.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes every row in one write transaction and then completes the continuation with Unit. It
     * does not report how many rows were removed.
     */
    @Override
    public Object clearAll(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired outside the transaction. The outer finally then
                // returns it to the shared holder even if beginTransaction or the delete throws.
                SupportSQLiteStatement statement = VideoRequestDaoImpl.this.deleteAllStatement.acquire();
                try {
                    VideoRequestDaoImpl.this.database.beginTransaction();
                    // setTransactionSuccessful() is reached only when the delete succeeds, while endTransaction() runs in every case
                    // through the finally.
                    try {
                        statement.executeUpdateDelete();
                        VideoRequestDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        VideoRequestDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    VideoRequestDaoImpl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Runs on Room's write path and completes with Unit. The count of changed rows that handle
     * returns is discarded, so a call that matches no id completes normally.
     */
    @Override
    public Object update(final VideoRequest videoRequest, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                VideoRequestDaoImpl.this.database.beginTransaction();
                // setTransactionSuccessful() follows the update only on success. endTransaction() runs in the finally, even when the
                // update or a conversion throws.
                try {
                    // handle binds the request through bindUpdateValues and runs the UPDATE once.
                    VideoRequestDaoImpl.this.updateAdapter.handle(videoRequest);
                    VideoRequestDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    VideoRequestDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes the matching row in its own write transaction and completes with Unit. The number of
     * deleted rows is not returned.
     */
    @Override
    public Object delete(final VideoRequest videoRequest, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                VideoRequestDaoImpl.this.database.beginTransaction();
                try {
                    // handle binds only the id and executes the DELETE. If no row has that id,
                    // nothing changes and no error is raised.
                    VideoRequestDaoImpl.this.deletionAdapter.handle(videoRequest);
                    VideoRequestDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    VideoRequestDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Emits at most the 500 rows with the latest createdDate, newest first. The Flow watches the
     * `VideoRequest` table, so every write through this DAO makes it rerun the query and emit a
     * new list.
     */
    @Override
    public Flow observeAll() {
        // The query has no arguments and is acquired once for the Flow's lifetime. Every rerun of
        // call() reads through this same object.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VideoRequest ORDER BY createdDate DESC LIMIT 500", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"VideoRequest"}, new Callable<List<VideoRequest>>() {
            @Override
            public List<VideoRequest> call() {
                Links links;
                // The cursor is opened without sorting or a cancellation signal. It is closed in
                // the finally even if a conversion below throws.
                Cursor cursor = DBUtil.query(VideoRequestDaoImpl.this.database, query, false, null);
                try {
                    // Each column is looked up by name once per run, so the order of columns in
                    // `SELECT *` does not matter. A missing column makes the lookup throw.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
                    int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
                    int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int downloadedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedDate");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int customerNotificationStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customerNotificationStatus");
                    int processedStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedState");
                    int detailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "detail");
                    int incidentLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "incidentLink");
                    int cabinVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cabinVideo");
                    int roadVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roadVideo");
                    int cVideoImageLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cVideoImageLink");
                    int rVideoImageLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rVideoImageLink");
                    int mp4RoadVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mp4RoadVideo");
                    int mp4CabinVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mp4CabinVideo");
                    // getCount is only used as the list's starting capacity. With the LIMIT in the
                    // query, it is at most 500.
                    List<VideoRequest> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each nullable column is checked with isNull before it is read, so a NULL
                        // stays null instead of being read as a number or an empty value.
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        Long startTimeValue = cursor.isNull(startTimeIndex) ? null : Long.valueOf(cursor.getLong(startTimeIndex));
                        Date startTime = VideoRequestDaoImpl.this.converter.toDate(startTimeValue);
                        Long endTimeValue = cursor.isNull(endTimeIndex) ? null : Long.valueOf(cursor.getLong(endTimeIndex));
                        Date endTime = VideoRequestDaoImpl.this.converter.toDate(endTimeValue);
                        Long createdDateValue = cursor.isNull(createdDateIndex) ? null : Long.valueOf(cursor.getLong(createdDateIndex));
                        Date createdDate = VideoRequestDaoImpl.this.converter.toDate(createdDateValue);
                        Long downloadedDateValue = cursor.isNull(downloadedDateIndex) ? null : Long.valueOf(cursor.getLong(downloadedDateIndex));
                        Date downloadedDate = VideoRequestDaoImpl.this.converter.toDate(downloadedDateValue);
                        // Status and processedState are read without isNull. A NULL in either
                        // column makes its helper throw, and the whole emission fails rather than
                        // skipping the row.
                        GeminiDownloadsStatus geminiDownloadsStatus = VideoRequestDaoImpl.this.stringToGeminiDownloadsStatus(cursor.getString(statusIndex));
                        // The source string, or null, goes to the converter, which decides what a
                        // NULL source becomes.
                        IncidentSource sourceAsEnum = VideoRequestDaoImpl.this.converter.stringToSourceEnum(cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex));
                        // This is the only enum column that is checked first, so a NULL
                        // notification status reads back as null.
                        CustomerNotificationStatus customerNotificationStatus = cursor.isNull(customerNotificationStatusIndex) ? null : VideoRequestDaoImpl.this.stringToCustomerNotificationStatus(cursor.getString(customerNotificationStatusIndex));
                        ProcessedState processedState = VideoRequestDaoImpl.this.stringToProcessedState(cursor.getString(processedStateIndex));
                        // The embedded links are absent when all of their columns are null.
                        if (cursor.isNull(detailIndex) && cursor.isNull(incidentLinkIndex) && cursor.isNull(cabinVideoIndex) && cursor.isNull(roadVideoIndex) && cursor.isNull(cVideoImageLinkIndex) && cursor.isNull(rVideoImageLinkIndex) && cursor.isNull(mp4RoadVideoIndex) && cursor.isNull(mp4CabinVideoIndex)) {
                            links = null;
                        } else {
                            links = new Links(cursor.isNull(detailIndex) ? null : cursor.getString(detailIndex), cursor.isNull(incidentLinkIndex) ? null : cursor.getString(incidentLinkIndex), cursor.isNull(cabinVideoIndex) ? null : cursor.getString(cabinVideoIndex), cursor.isNull(roadVideoIndex) ? null : cursor.getString(roadVideoIndex), cursor.isNull(cVideoImageLinkIndex) ? null : cursor.getString(cVideoImageLinkIndex), cursor.isNull(rVideoImageLinkIndex) ? null : cursor.getString(rVideoImageLinkIndex), cursor.isNull(mp4RoadVideoIndex) ? null : cursor.getString(mp4RoadVideoIndex), cursor.isNull(mp4CabinVideoIndex) ? null : cursor.getString(mp4CabinVideoIndex));
                        }
                        // The constructor takes links before processedState, which is the reverse
                        // of their column order. Arguments must follow the constructor, not the
                        // SELECT.
                        list.add(new VideoRequest(id, startTime, endTime, createdDate, downloadedDate, geminiDownloadsStatus, sourceAsEnum, customerNotificationStatus, links, processedState));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Gives the pooled query back to Room only when the callable is garbage-collected,
                // because the query must stay valid for every rerun while the Flow is alive.
                query.release();
            }
        });
    }

    /**
     * Emits rows whose startTime lies in the inclusive range from startBefore to startAfter and
     * whose downloadedDate is NULL, ordered by startTime from earliest to latest. For example,
     * bounds 100 and 200 select start times 100 through 200. If startBefore is greater than
     * startAfter, the list is empty.
     */
    @Override
    public Flow observeBetween(long startBefore, long startAfter) {
        // Both bounds are compared against the raw stored startTime. They must therefore be in the
        // same units that converter.fromDate writes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VideoRequest WHERE startTime >= ? AND startTime <= ? AND downloadedDate IS NULL ORDER BY startTime ASC", 2);
        // The bounds are bound once, when the Flow is built. Every later rerun triggered by a
        // table change uses the same range.
        query.bindLong(1, startBefore);
        query.bindLong(2, startAfter);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"VideoRequest"}, new Callable<List<VideoRequest>>() {
            @Override
            public List<VideoRequest> call() {
                Links links;
                // Same row mapping as observeAll, but over the filtered and ordered result. A
                // change to one mapping needs the same change in the other.
                Cursor cursor = DBUtil.query(VideoRequestDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
                    int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
                    int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
                    int downloadedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedDate");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                    int customerNotificationStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customerNotificationStatus");
                    int processedStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processedState");
                    int detailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "detail");
                    int incidentLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "incidentLink");
                    int cabinVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cabinVideo");
                    int roadVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roadVideo");
                    int cVideoImageLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cVideoImageLink");
                    int rVideoImageLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rVideoImageLink");
                    int mp4RoadVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mp4RoadVideo");
                    int mp4CabinVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mp4CabinVideo");
                    List<VideoRequest> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        Long startTimeValue = cursor.isNull(startTimeIndex) ? null : Long.valueOf(cursor.getLong(startTimeIndex));
                        Date startTime = VideoRequestDaoImpl.this.converter.toDate(startTimeValue);
                        Long endTimeValue = cursor.isNull(endTimeIndex) ? null : Long.valueOf(cursor.getLong(endTimeIndex));
                        Date endTime = VideoRequestDaoImpl.this.converter.toDate(endTimeValue);
                        Long createdDateValue = cursor.isNull(createdDateIndex) ? null : Long.valueOf(cursor.getLong(createdDateIndex));
                        Date createdDate = VideoRequestDaoImpl.this.converter.toDate(createdDateValue);
                        Long downloadedDateValue = cursor.isNull(downloadedDateIndex) ? null : Long.valueOf(cursor.getLong(downloadedDateIndex));
                        Date downloadedDate = VideoRequestDaoImpl.this.converter.toDate(downloadedDateValue);
                        // A NULL status or processedState in a row that falls in the range fails
                        // this emission, just as it does in observeAll.
                        GeminiDownloadsStatus geminiDownloadsStatus = VideoRequestDaoImpl.this.stringToGeminiDownloadsStatus(cursor.getString(statusIndex));
                        IncidentSource sourceAsEnum = VideoRequestDaoImpl.this.converter.stringToSourceEnum(cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex));
                        CustomerNotificationStatus customerNotificationStatus = cursor.isNull(customerNotificationStatusIndex) ? null : VideoRequestDaoImpl.this.stringToCustomerNotificationStatus(cursor.getString(customerNotificationStatusIndex));
                        ProcessedState processedState = VideoRequestDaoImpl.this.stringToProcessedState(cursor.getString(processedStateIndex));
                        // The embedded links are absent when all of their columns are null.
                        if (cursor.isNull(detailIndex) && cursor.isNull(incidentLinkIndex) && cursor.isNull(cabinVideoIndex) && cursor.isNull(roadVideoIndex) && cursor.isNull(cVideoImageLinkIndex) && cursor.isNull(rVideoImageLinkIndex) && cursor.isNull(mp4RoadVideoIndex) && cursor.isNull(mp4CabinVideoIndex)) {
                            links = null;
                        } else {
                            links = new Links(cursor.isNull(detailIndex) ? null : cursor.getString(detailIndex), cursor.isNull(incidentLinkIndex) ? null : cursor.getString(incidentLinkIndex), cursor.isNull(cabinVideoIndex) ? null : cursor.getString(cabinVideoIndex), cursor.isNull(roadVideoIndex) ? null : cursor.getString(roadVideoIndex), cursor.isNull(cVideoImageLinkIndex) ? null : cursor.getString(cVideoImageLinkIndex), cursor.isNull(rVideoImageLinkIndex) ? null : cursor.getString(rVideoImageLinkIndex), cursor.isNull(mp4RoadVideoIndex) ? null : cursor.getString(mp4RoadVideoIndex), cursor.isNull(mp4CabinVideoIndex) ? null : cursor.getString(mp4CabinVideoIndex));
                        }
                        // Rows come out in startTime order because the list keeps the cursor
                        // order. Since downloadedDate IS NULL is in the query, every returned
                        // request has a null downloadedDate.
                        list.add(new VideoRequest(id, startTime, endTime, createdDate, downloadedDate, geminiDownloadsStatus, sourceAsEnum, customerNotificationStatus, links, processedState));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Keeps the query with its two bound arguments until the callable is collected,
                // then releases it to Room's pool.
                query.release();
            }
        });
    }

    /**
     * Completes with the Long that insertAndReturnId gives for the INSERT OR IGNORE. Because a
     * conflicting row is skipped rather than raising an error, the call still completes normally
     * in that case.
     */
    @Override
    public Object insert(final VideoRequest videoRequest, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() {
                // Each insert has its own transaction, so a failed bind leaves the table
                // unchanged.
                VideoRequestDaoImpl.this.database.beginTransaction();
                // If binding throws, for example on a null status, setTransactionSuccessful() is skipped and endTransaction() still
                // runs.
                try {
                    // Binds the request through bindInsertValues and runs the statement once.
                    Long rowId = VideoRequestDaoImpl.this.insertionAdapter.insertAndReturnId(videoRequest);
                    VideoRequestDaoImpl.this.database.setTransactionSuccessful();
                    return rowId;
                } finally {
                    VideoRequestDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Room's withTransaction makes the DAO calls that the interface's upsert issues from inside
     * the block run in one transaction, so they commit or roll back together. The lambda passes on
     * the continuation that withTransaction provides, not the caller's own.
     */
    @Override
    public Object upsert(final VideoRequest videoRequest, Continuation continuation) {
        // Runs the interface's default upsert inside a database transaction.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> VideoRequestDao.DefaultImpls.upsert(this, videoRequest, (Continuation) transactionContinuation), continuation);
    }
}
