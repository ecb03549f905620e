package com.talvario.sdk;

/**
 * The tag controller as its scans see it: it takes the tags they find.
 */
abstract class TagControllerBase implements TagHandler {
}
