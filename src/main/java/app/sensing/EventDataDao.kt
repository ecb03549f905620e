/*
 * Room data access for EventData rows. Inserts bind the type, the gson JSON of meta, the timestamp
 * and the id. The id is wrapped in nullif(?, 0), so an id of 0 is stored as NULL. Reads build a
 * RoomSQLiteQuery and run it through CoroutinesRoom.execute without a transaction, with a
 * cancellation signal. The two range operations run their task objects with inTransaction set to
 * true. The shared delete statements are held as fields, so each one is compiled once and reused.
 */
package app.sensing

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData

internal class EventDataDao(
    @JvmField val database: RoomDatabase
) : EventWriter {
    private val __db: RoomDatabase = database
    private val __insertAdapterOfEventData: EntityInsertionAdapter<EventData>
    private val jsonConverter = gson
    /**
     * BETWEEN includes both ends. For example, from=100 and to=200 deletes rows stamped at 100 and
     * at 200.
     */
    @JvmField val deleteByTimeQuery = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM EventData WHERE time_unix_epoch BETWEEN ? AND ?"
    }
    /**
     * Inclusive on both ends, like the time-range delete.
     */
    @JvmField val deleteByIdQuery = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM EventData WHERE id BETWEEN ? AND ?"
    }

    init {
        __insertAdapterOfEventData = object : EntityInsertionAdapter<EventData>(__db) {
            // OR REPLACE means a row whose id already exists is overwritten instead of failing.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `EventData` (`type`,`values`,`time_unix_epoch`,`id`) VALUES (?,?,?,nullif(?, 0))"

            override fun bind(
                statement: SupportSQLiteStatement,
                entity: EventData
            ) {
                val _tmpType: String? = entity.type
                if (_tmpType == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpType)
                }
                val _tmp: String = jsonConverter.toJson(entity.meta)
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmp)
                }
                statement.bindLong(3, entity.timestamp)
                statement.bindLong(4, entity.id)
            }
        }
    }

    override fun insertEvents(vararg eventData: EventData) {
        // Room throws if this blocking insert is called inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The whole vararg batch shares one transaction. If any row fails, endTransaction runs
            // without a successful mark and none of the rows are kept.
            __insertAdapterOfEventData.insert(eventData)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Runs ClearRangeTask with the bounds inside a transaction and returns nothing.
     */
    override suspend fun getInRange(from: Long, to: Long) {
        CoroutinesRoom.execute(__db, true,
            ClearRangeTask(this, from, to)
        )
    }

    override suspend fun deleteInRange(from: Long, to: Long) {
        CoroutinesRoom.execute(__db, true,
            DeleteRangeTaskAlt(this, from, to)
        )
    }

    override suspend fun getOrderedInRange(from: Long, to: Long): List<EventData> {
        // Both id bounds are inclusive, and the rows come back in ascending id order.
        val _sql: String = "SELECT * FROM EventData WHERE id BETWEEN ? AND ? ORDER BY id ASC"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, from)
        _argIndex = 2
        _statement.bindLong(_argIndex, to)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(),
            EventDataQuery(this,
            _statement
        )
        )
    }

    override suspend fun getMinId(): Long? {
        // On an empty table, MIN over no rows gives SQL NULL.
        val _sql: String = "SELECT MIN(id) FROM EventData"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(),
            LongRowQueryE(this,
            _statement
        )
        ) as Long?
    }

    override suspend fun getMaxId(): Long? {
        val _sql: String = "SELECT MAX(id) FROM EventData"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(),
            LatestEpochQuery2(this,
            _statement
        )
        ) as Long?
    }

    override suspend fun getMaxIdBefore(time: Long): Long? {
        // The comparison is strict. With rows at times 100 and 200 and time=200, only the row at
        // 100 is considered.
        val _sql: String = "SELECT MAX(id) FROM EventData WHERE time_unix_epoch < ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, time)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(),
            LatestTimeQuery(this,
            _statement
        )
        ) as Long?
    }

}
