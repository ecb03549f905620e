/*
 * Seeds the sample store with a first table range built from the current clock time.
 */
package app.sensing

import java.util.concurrent.TimeUnit

class SessionBootstrapTask(private val tracker: ServiceLocator) {
  suspend fun run() {
    // Store an initial table range only when none exists yet
    if (tracker.getStorage().sampleDao.getTableRange() == null) {
      val now = tracker.clock.now()
      val encodedNow = tracker.clock.encode(now)
      // Passes the time both as whole seconds, truncated from milliseconds, and in encoded form;
      // the remaining fields start at zero.
      val parts = TableRange(
          TimeUnit.MILLISECONDS.toSeconds(now),
          encodedNow,
          0L,
          0L,
          0
      )

      tracker.getStorage().sampleDao.insertTableRange(parts)
    }
  }
}
