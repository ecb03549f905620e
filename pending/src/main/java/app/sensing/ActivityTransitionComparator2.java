package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple;

import java.util.Comparator;

public final class ActivityTransitionComparator2 implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return qb.a_2.a(((UserActivityTransitionTuple) left).getElapsedRealTime(),
                ((UserActivityTransitionTuple) right).getElapsedRealTime());
    }
}
