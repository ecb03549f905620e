package app.util

import javax.inject.Inject

/**
 * Injected into every activity (BaseActivity.sessionManager); the activities hold it and call
 * nothing on it.
 */
class ActivityCoordinator @Inject constructor()
