package app.sensing

/** Turns on the car-mode (Android Auto) collector; it has nothing to configure. */
object CarModeConfiguration : BaseSizedConfiguration()
