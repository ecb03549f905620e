package app.sensing

import androidx.room.RoomSQLiteQuery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import java.util.concurrent.Callable

class ClientEventQuery(
    private val dao: ClientEventDao,
    private val query: RoomSQLiteQuery,
) : Callable<List<ClientEventData>> {

    override fun call(): List<ClientEventData> {
        val c = u3.b_2.c(dao.database, this.query, false, null)
        // The finally block closes the cursor and then calls query.h(), even when reading a row
        // throws.
        try {
            val eventIndex = u3.a_2.d(c, "event_value")
            val timeIndex = u3.a_2.d(c, "time_unix_epoch")
            val typeIndex = u3.a_2.d(c, "event_type")
            val idIndex = u3.a_2.d(c, "id")
            // Presized to the cursor's row count.
            return ArrayList<ClientEventData>(c.count).also { out ->
                while (c.moveToNext()) {
                    // The fourth argument is always 0L and is never read from a column.
                    out.add(
                        ClientEventData(
                            eventValue = c.getString(eventIndex),
                            timeUnixEpoch = c.getLong(timeIndex),
                            eventType = c.getString(typeIndex),
                            0L,
                            idx = c.getLong(idIndex),
                        )
                    )
                }
            }
        } finally {
            c.close()
            query.h()
        }
    }
}
