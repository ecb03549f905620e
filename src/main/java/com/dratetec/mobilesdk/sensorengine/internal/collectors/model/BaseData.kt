package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Root of everything the collectors emit and the processors pass along: samples, events and the
 * collectors' own start, stop and fail records. What happens to an item is decided by the marker
 * interfaces it also carries, such as [Persisted] or [FixedFloatEncodable].
 */
abstract class BaseData
