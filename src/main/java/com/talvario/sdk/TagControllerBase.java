package com.talvario.sdk;

/**
 * The tag controller as its scans see it: it takes the tags they find, and tries to resume the
 * phone's connection to a tag while tag scanning runs.
 */
abstract class TagControllerBase implements TagHandler {

    /**
     * Starts or stops the periodic attempt to resume a connection the phone already holds.
     */
    abstract void setResumeEnabled(boolean resumeEnabled);
}
