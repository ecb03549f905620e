package app.sensing;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.g_2;

/**
 * Pairs an exposed flow with a suspending plant call.
 */
public interface WakeupGeofencePlanter {

  g_2 getFlow();

  Object plant(Continuation continuation);
}
