package app.sensing;

/**
 * clear() and update() with an int and a long.
 */
public interface ReceiverControl {
    void clear();

    void update(int i, long j);
}
