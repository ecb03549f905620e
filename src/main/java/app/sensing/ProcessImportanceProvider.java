/*
 * Reads the importance Android reports for the current process and maps it to a ProcessImportance
 * category.
 */
package app.sensing;

import android.app.ActivityManager;

public final class ProcessImportanceProvider implements DetectorFactory2 {

    @Override
    public final ProcessImportance createDetector() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills info with the memory state of the calling process, including its importance.
        ActivityManager.getMyMemoryState(info);
        int importance = info.importance;
        ProcessImportance result;
        // The mapping is: 100 to FOREGROUND, 125 to FOREGROUND_SERVICE, 130 and 230 to
        // PERCEPTIBLE, 150 and 325 to TOP_SLEEPING, 200 to VISIBLE, 300 to SERVICE, 400 to CACHED,
        // and anything else to OTHER. For example, 230 passes the 150 and 200 checks and falls
        // through to PERCEPTIBLE.
        if (importance != 100) {
            if (importance != 125) {
                if (importance != 130) {
                    if (importance == 150) {
                        return ProcessImportance.TOP_SLEEPING;
                    }
                    if (importance == 200) {
                        return ProcessImportance.VISIBLE;
                    }
                    if (importance != 230) {
                        if (importance == 300) {
                            return ProcessImportance.SERVICE;
                        }
                        if (importance != 325) {
                            return importance != 400 ? ProcessImportance.OTHER : ProcessImportance.CACHED;
                        }
                        return ProcessImportance.TOP_SLEEPING;
                    }
                }
                result = ProcessImportance.PERCEPTIBLE;
            } else {
                result = ProcessImportance.FOREGROUND_SERVICE;
            }
        } else {
            result = ProcessImportance.FOREGROUND;
        }
        return result;
    }
}
