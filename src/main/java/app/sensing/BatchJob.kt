package app.sensing

/** A piece of tick file work that the PriorityJobRunner runs. */
fun interface BatchJob<T> {
    suspend operator fun invoke(): T
}
