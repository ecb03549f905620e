package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * A record about a collector itself (started, stopped, failed) rather than about what it senses;
 * it is never stored.
 */
interface CollectorData
