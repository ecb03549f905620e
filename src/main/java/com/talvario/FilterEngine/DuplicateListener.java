package com.talvario.FilterEngine;

/**
 * Asked by the filter engine whether the data it is about to record repeats what was recorded
 * already.
 */
public interface DuplicateListener {
    boolean isDuplicate();
}
