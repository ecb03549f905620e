/*
 * Supplies the calling thread's own ThreadLocalRandom each time a Random is requested.
 */
package app.random

import random.provider.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomProvider() {
  override fun provideRandom(): Random = ThreadLocalRandom.current()
}
