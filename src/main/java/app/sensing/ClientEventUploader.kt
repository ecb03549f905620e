/*
 * When run, builds an Upload-type client event, encodes it with the duration estimator, and then
 * submits it through the database's client event DAO.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import javax.inject.Provider

class ClientEventUploader(
  databaseGetter: Provider<SensorEngineDatabase>,
  private val clientEventDataFactory: ClientEventMapper,
  private val numberEncoder: DurationEstimator
) : VoidAction {
  /**
   * Lazy, so the database is fetched from its provider only on the first run.
   */
  private val database = lazy { databaseGetter.get() }

  override fun run() {
    val data = clientEventDataFactory.map(ClientEventData.Companion.Type.Upload)
    data.encode(numberEncoder)

    database.value.clientEventDao.submitClientEvents(data)
  }
}
