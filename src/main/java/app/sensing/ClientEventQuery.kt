/*
 * Runs a prepared Room query on the DAO's database and maps every result row into a
 * ClientEventData, reading columns by name and releasing the cursor and the query when done.
 */
package app.sensing

import androidx.room.RoomSQLiteQuery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

class ClientEventQuery(
    private val dao: ClientEventDataDao,
    private val query: RoomSQLiteQuery,
) : Callable<List<ClientEventData>> {

    override fun call(): List<ClientEventData> {
        // The cursor is not copied (maybeCopy is false) and no cancellation signal is passed.
        val c = query(dao.database, this.query, false, null)
        // The finally block closes the cursor and then calls query.release(), even when reading a row
        // throws.
        try {
            // Each lookup throws IllegalArgumentException when the result lacks that column,
            // before any row is read.
            val eventIndex = getColumnIndexOrThrow(c, "event_value")
            val timeIndex = getColumnIndexOrThrow(c, "time_unix_epoch")
            val typeIndex = getColumnIndexOrThrow(c, "event_type")
            val idIndex = getColumnIndexOrThrow(c, "id")
            return ArrayList<ClientEventData>(c.count).also { out ->
                while (c.moveToNext()) {
                    // The fourth argument is always 0L and is not read from a column.
                    out.add(
                        ClientEventData(
                            eventValue = c.getString(eventIndex),
                            timestamp = c.getLong(timeIndex),
                            eventType = c.getString(typeIndex),
                            0L,
                            id = c.getLong(idIndex),
                        )
                    )
                }
            }
        } finally {
            c.close()
            query.release()
        }
    }
}
