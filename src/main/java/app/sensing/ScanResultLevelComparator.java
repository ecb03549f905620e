/*
 * Sorts Wi-Fi scan results strongest first by comparing the second level to the first, so -40
 * precedes -70.
 */
package app.sensing;

import android.net.wifi.ScanResult;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ScanResultLevelComparator implements Comparator {
  @Override
  public final int compare(Object obj, Object obj2) {
    return ComparisonsKt.compareValues(((ScanResult) obj2).level, ((ScanResult) obj).level);
  }
}
