package app.sensing

class TransitionReducer {
    // Derives the next state from the previous state and the incoming value
    operator fun invoke(previous: Int, current: Int): Int = when {
        current == 0 -> 0
        current == 2 || (current == 1 && previous == 1) -> 1
        current == 1 && previous == 0 -> 2
        else -> previous
    }
}
