package functions;

import io.reactivex.functions.Consumer;

/**
 * A consumer of the value a screen waits for (the profile, the settings session or a settings
 * row), in the form the event bus and the settings rows call it.
 */
public interface ProfileConsumer extends Consumer<Object> {
}
