/*
 * Logger implementation that overrides nothing and so keeps every default of its interface.
 */
package app.sensing;

import com.dratetec.recording.pablo.PabloLogger;

public final class NoOpPabloLogger implements PabloLogger {
}
