package app.sensing;

import android.hardware.SensorEvent;

import java.lang.reflect.Constructor;

public final class ReflectiveSensorEventFactory implements SensorEventFactory {

    public final Constructor constructor;

    /**
     * Any lookup or access failure leaves this constructor unwrapped, so no factory ever exists
     * without a usable constructor.
     */
    public ReflectiveSensorEventFactory() {
        try {
            // SensorEvent(int) is not public, so it is opened by reflection.
            Constructor<SensorEvent> declaredConstructor = SensorEvent.class.getDeclaredConstructor(int.class);
            declaredConstructor.setAccessible(true);
            this.constructor = declaredConstructor;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // This never returns normally. The RuntimeException return type only lets callers write
        // "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
