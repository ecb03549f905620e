/*
 * Defines four state variants, each a final subclass with a shared static instance. None override
 * equals, so comparison is by identity, and a newly constructed variant never equals its instance
 * field.
 */
package app.sensing;

public abstract class StateBase {

    /**
     * The int argument is ignored; this constructor only delegates to the no-argument one.
     */
    public StateBase(int i) {
        this();
    }

    public StateBase() {}

    public static final class ActiveState extends StateBase {
        public static final ActiveState instance = new ActiveState();

        public ActiveState() {
            super(0);
        }
    }

    public static final class IdleState extends StateBase {
        public static final IdleState instance = new IdleState();

        public IdleState() {
            super(0);
        }
    }

    public static final class PausedState extends StateBase {
        public static final PausedState instance = new PausedState();

        public PausedState() {
            super(0);
        }
    }

    public static final class StoppedState extends StateBase {
        public static final StoppedState instance = new StoppedState();

        public StoppedState() {
            super(0);
        }
    }

}
