package app.sensing;

import ya.c_2;

public final class DrivingStateHolderFactory implements c_2 {
    public abstract static class Holder {
        public static final DrivingStateHolderFactory instance = new DrivingStateHolderFactory();
    }

    @Override
    public final Object get() {
        return new DrivingStateHolder();
    }
}
