/*
 * Builds the broadcast PendingIntent aimed at BtScan8Receiver. The request code and component are
 * the same for every scan type. Only the action tells TAG and SVR apart, which gives each type its
 * own intent while repeat calls for one type resolve to the same one.
 */
package com.talvario.sdk

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

private const val REQUEST_CODE = 0

fun getBtScanPendingIntent(context: Context, scanType: BtScanType): PendingIntent = PendingIntent.getBroadcast(
    context,
    REQUEST_CODE,
    Intent(context, BtScan8Receiver::class.java).setAction(
        when (scanType) {
            BtScanType.TAG -> "com.talvario.btscan.action.ACTION_TAG_CALLBACK"
            BtScanType.SVR -> "com.talvario.btscan.action.ACTION_SVR_CALLBACK"
        }
    ),
    PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_MUTABLE
    } else {
        0
    }
)
