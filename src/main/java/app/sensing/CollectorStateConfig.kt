package app.sensing

/** Turns on the processor that tracks which collectors have started, stopped or failed. */
object CollectorStateConfig : Base()
