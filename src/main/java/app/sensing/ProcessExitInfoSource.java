/*
 * Returns details of the previous process exit.
 */
package app.sensing;

public interface ProcessExitInfoSource {

    ProcessExitDetail getOldProcessExitInfo();
}
