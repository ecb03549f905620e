/*
 * Orders user activity transition tuples by their elapsed real time, earliest first, for use in
 * sorting.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ActivityTransitionComparator2 implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // Both arguments are cast to the tuple type, so passing anything else throws
        // ClassCastException.
        return ComparisonsKt.compareValues(((UserActivityTransitionTuple) left).getElapsedRealTime(),
                ((UserActivityTransitionTuple) right).getElapsedRealTime());
    }
}
