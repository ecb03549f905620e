package app.sensing

/** How the geofence planter retries a run that failed: RetryBackoff's defaults. */
class RetryConfiguration : RetryBackoff()
