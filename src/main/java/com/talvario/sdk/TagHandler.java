package com.talvario.sdk;

/**
 * Handles the tags a Bluetooth scan reports.
 */
interface TagHandler {
    void handleTag(BtScanRecord record);
}
