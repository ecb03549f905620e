/*
 * Comparator that orders File objects by the tick counts TickFileProcessor.readTickCount reads
 * from them, with TimestampUtils.compare deciding the sign.
 */
package app.sensing;

import java.io.File;
import java.util.Comparator;

import app.util2.TimestampUtils;

public final class FileAgeComparator implements Comparator {
    public final TickFileProcessor tickFileProcessor;

    public FileAgeComparator(TickFileProcessor tickFileProcessor) {
        this.tickFileProcessor = tickFileProcessor;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        File file = (File) first;
        Long readTickCount = TickFileProcessor.readTickCount(this.tickFileProcessor, file);
        File file2 = (File) second;
        Long readTickCount2 = TickFileProcessor.readTickCount(this.tickFileProcessor, file2);
        int result = TimestampUtils.compare(readTickCount, readTickCount2);
        return result;
    }
}
