package com.talvario.sdk;

/**
 * Makes the connection manager of the tag controller.
 */
interface TagConnectionManagerFactory {
    TagConnectionManager create(TagConnectionListener listener, TagSynchronousAccess syncAccess);
}
